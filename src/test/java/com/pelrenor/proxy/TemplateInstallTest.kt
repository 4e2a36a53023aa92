package com.pelrenor.proxy

import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.pelrenor.App
import com.pelrenor.editor.model.VideoEditPathRoots
import com.pelrenor.stubs.StubServer
import com.pelrenor.util.TemplateInstallManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Downloading and installing one template of each kind from the server's zips, with the
 * arguments the app's screens pass, and a failed download.
 */
@RunWith(RobolectricTestRunner::class)
class TemplateInstallTest {

    private lateinit var server: StubServer
    private lateinit var activity: FragmentActivity
    private val session get() = App.getInstance().daoSession
    private val root get() = AppConfig.multiSceneTemplateROOT
    private val roots
        get() = VideoEditPathRoots(
            AppConfig.productSceneTemplateROOT,
            AppConfig.multiSceneTemplateROOT,
            AppConfig.multiSceneSceneROOT,
            AppConfig.MEDIA_LOCAL_CACHE_ROOT
        )

    @Before
    fun setUp() {
        server = StubServer.start()
        server.pointAppConfig()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** An EasyHttp download into the downloads folder, as the screens start it. */
    private fun download(url: String, name: String = url.substringAfterLast('/')): File {
        var done: File? = null
        var failed: Exception? = null
        EasyHttp.download(activity)
            .method(HttpMethod.GET)
            .file(File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name))
            .url(url)
            .listener(object : OnDownloadListener {
                override fun onDownloadProgressChange(file: File, progress: Int) {}
                override fun onDownloadSuccess(file: File) { done = file }
                override fun onDownloadFail(file: File, e: Exception) { failed = e }
            })
            .start()
        awaitUntil("the download of $url") { done != null || failed != null }
        return done ?: throw AssertionError("download failed", failed)
    }

    @Test
    fun bigTemplate() {
        // As ModelActivity: the zip stem names the folder, plistName's stem the config.
        val url = server.url("/templates/bt_travel.zip")
        val result = TemplateInstallManager.installBigTemplate(
            download(url).path, root, TemplateInstallManager.templateNameFromUrl(url), "bt_travel", 1001
        )
        assertTrue(result.error, result.success)
        val install = TemplateInstallManager.findBigTemplateInstall(
            session, roots, 1001, File(root, "bt_travel/bt_travel.json")
        )
        assertEquals(listOf("bt_travel_s1", "bt_travel_s2", "bt_travel_t1"), install!!.installedScenes.map { it.sId })
        assertTrue(File(root, "bt_travel/s2.json").isFile)
    }

    @Test
    fun shortVideoTemplate() {
        // As ShortVideoDetailActivity: the scene takes the short video's id.
        val url = server.url("/templates/sv_party.zip")
        val result = TemplateInstallManager.installSingleSceneTemplate(
            zipPath = download(url).path,
            templateRoot = root,
            templateName = TemplateInstallManager.templateNameFromUrl(url),
            tid = TemplateInstallManager.nowTid(),
            sceneId = "5002"
        )
        assertTrue(result.error, result.success)
        val scene = TemplateInstallManager.findSingleSceneInstall(session, roots, "5002", File(root, "sv_party"))
        assertNotNull(scene)
        assertTrue(File(root, "sv_party/thumb.png").isFile)
    }

    @Test
    fun freeCreationBaseScene() {
        // As EditFreeActivity: the base scene 500202 through MultiModelDownloadListener.
        var installed: Boolean? = null
        CommonProxy.instance.loadMultiModelJson(activity) { installed = it }
        awaitUntil("the base scene") { installed != null }
        assertTrue(installed!!)
        assertNotNull(TemplateInstallManager.findSingleSceneInstall(session, roots, "500202"))
    }

    @Test
    fun pcZip() {
        // As EditPCModelActivity: a zip received from the browser, installed as scene 50224.
        val zip = download(server.url("/templates/pc_scene1.zip"))
        val result = TemplateInstallManager.installPcSingleSceneTemplate(
            zip.absolutePath, root, TemplateInstallManager.templateNameFromPath(zip.absolutePath), "50224"
        )
        assertTrue(result.error, result.success)
        val scene = TemplateInstallManager.findSingleSceneInstall(session, roots, "50224")
        assertEquals("\$(multiSceneSceneROOT)/pc_scene1/pc_scene1.json", scene!!.scenePlistPath)
        assertTrue(File(root, "pc_scene1/pc_scene1.json").isFile)
    }

    @Test
    fun failedDownloadInstallsNothing() {
        var installed: Boolean? = null
        CommonProxy.instance.installVipModel(activity, server.url("/templates/no_such_template.zip")) { installed = it }
        awaitUntil("the failed download") { installed != null }
        assertFalse(installed!!)
        assertTrue(session.singleSceneTemplateModelDao.loadAll().isEmpty())
        assertFalse(File(root, "no_such_template").exists())
    }
}
