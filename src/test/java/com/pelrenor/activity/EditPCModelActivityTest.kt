/*
 * Checks the upload from a computer end to end. Once the editor page's preview surface exists, the
 * page starts WebService, which the test builds from that intent. A template zip is fetched from
 * the stub server and posted as a multipart form to local port 50224 on a worker thread. The test
 * then waits for the page to install the template, play it and export it. The service is destroyed
 * in finally, whatever the outcome.
 */
package com.pelrenor.activity

import android.Manifest
import android.view.SurfaceView
import android.view.View
import com.evlevia.videoAlbum.R
import com.filetransfer.WebService
import com.pelrenor.proxy.AppConfig
import com.pelrenor.stubs.StubServerRule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class EditPCModelActivityTest {
    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server

    @Test
    fun aZipUploadedFromOutsideInstallsPreviewsAndExports() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before the page is built, so the page starts with the media permissions held.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
        )
        val page = Robolectric.buildActivity(EditPCModelActivity::class.java).setup().get()
        // 设备一侧: 预览的 Surface 建好，页面随即启动上传服务
        val holder = shadowOf(page.findViewById<SurfaceView>(R.id.video_player_view)).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        val started = shadowOf(app).nextStartedService
        assertEquals(WebService::class.java.name, started.component!!.className)
        // Only create is called, with the very intent the page started.
        val service = Robolectric.buildService(WebService::class.java, started).create()
        try {
            // 电脑一侧: 浏览器把模板 zip 以表单上传到 50224 端口
            val http = OkHttpClient()
            val zip = http.newCall(Request.Builder().url(server.url("/templates/pc_scene1.zip")).build())
                .execute().use { it.body!!.bytes() }
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "pc_scene1.zip", zip.toRequestBody("application/zip".toMediaType()))
                .build()
            // The upload runs on its own thread so this thread stays free to wait with awaitMain;
            // a blocking execute here would hold the test thread until the answer came.
            val upload = Executors.newSingleThreadExecutor().submit<Int> {
                http.newCall(Request.Builder().url("http://127.0.0.1:50224/upload").post(body).build())
                    .execute().use { it.code }
            }
            awaitMain { upload.isDone }
            // get cannot block here, since isDone already held; only 200 passes.
            assertEquals(200, upload.get())

            // FileLocalFormPCEvent: the zip stored in Constants.DIR is installed,
            // one scene, preview playing
            awaitMain(60000) { page.findViewById<View>(R.id.next).visibility == View.VISIBLE }
            // The zip's name gives both the directory and its json under multiSceneTemplateROOT.
            assertTrue(File(AppConfig.multiSceneTemplateROOT, "pc_scene1/pc_scene1.json").isFile)
            assertEquals(1, page.requireEditProject()!!.sceneItems.size)
            awaitMain { page.findViewById<android.widget.SeekBar>(R.id.progress).progress > 0 }

            page.findViewById<View>(R.id.next).performClick()
            awaitMain(120000) { shadowOf(page).peekNextStartedActivity()?.component?.className == SaveActivity::class.java.name }
            val video = shadowOf(page).nextStartedActivity.getStringExtra("inputTypeVideo")!!
            // The export must have as many frames as computeSceneGroupFpsTotal reports.
            assertEquals(page.requireEditProject()!!.computeSceneGroupFpsTotal(), videoMeta(File(video)).totalFrames)
        } finally {
            service.destroy()
        }
    }
}
