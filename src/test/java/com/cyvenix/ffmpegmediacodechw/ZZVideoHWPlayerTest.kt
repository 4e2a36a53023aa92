package com.cyvenix.ffmpegmediacodechw

import android.app.Application
import android.os.Looper
import com.cyvenix.ffmpegmediacodechw.listener.ZZMeidaPalyerListener
import com.pelrenor.proxy.AppConfig
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

// The export path needs no App; a plain Application keeps the app's SDK start-up out of this test.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZZVideoHWPlayerTest {

    @Test
    fun exportThroughTheAppEncoderEndsWithTheCompFile() {
        AppConfig.init(RuntimeEnvironment.getApplication())
        val root = AppConfig.outMediaResourceRoot
        File(root).mkdirs()
        val player = ZZVideoHWPlayer.getInstance()
        var exportedPath: String? = null
        var lastExportProgress = 0.0
        val listener = object : ZZMeidaPalyerListener {
            override fun onTimeProgressDidChange(timeProgress: Double) {}
            override fun onExportTimeProgressDidChange(timeProgress: Double) {
                lastExportProgress = timeProgress
            }
            override fun onRenderPlayToEndComplete() {}
            override fun onRenderExportToEndComplete(exportVideoPath: String) {
                exportedPath = exportVideoPath
            }
        }
        player.setPalyerListener(listener)
        // 10 frames at 25 fps
        val sceneGroupJson = JSONObject()
            .put("scene", JSONArray())
            .put("sceneGroupFpsRate", 25)
            .put("sceneGroupFpsTotal", 10)
            .toString()
        val compose = ZZMediaCompose(sceneGroupJson, "", true)

        assertTrue(player.cutVideoPlayExportVideo(compose, root, "", root + "hshy_video_temp.mp4", 320, 240, compose.composeSceneFrameRate(), 1_000_000L))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(root + "hshy_video_comp.mp4", exportedPath)
        assertTrue(File(exportedPath!!).isFile)
        assertEquals(1.0, lastExportProgress, 0.0)
        // The temp files are removed once the export is done.
        assertFalse(File(root + "hshy_video_temp.mp4").exists())
        player.clearPalyerListener(listener)
        compose.mediaComposeDestroyed()
    }
}
