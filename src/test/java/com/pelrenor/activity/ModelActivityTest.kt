/*
 * Tests ModelActivity, the template detail screen, against the server that StubServerRule runs.
 * open turns the index-th item of category 1 in big/templates.json into JSON, passes it as the
 * "item" extra and runs the activity through setup. Each test then presses download_layout and
 * reads the next started activity. A free template is downloaded, installed under
 * multiSceneTemplateROOT and opens EditTemplateActivity; a VIP template sends a user who is not
 * VIP to VipActivity.
 */
package com.pelrenor.activity

import android.content.Intent
import android.view.View
import com.evlevia.videoAlbum.R
import com.pelrenor.proxy.AppConfig
import com.pelrenor.stubs.StubServerRule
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

@RunWith(RobolectricTestRunner::class)
class ModelActivityTest {
    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server

    private fun open(index: Int): ModelActivity {
        val item = stubItem(server, "big/templates.json", "1", index)
        val intent = Intent(RuntimeEnvironment.getApplication(), ModelActivity::class.java).putExtra("item", item)
        return Robolectric.buildActivity(ModelActivity::class.java, intent).setup().get()
    }

    @Test
    fun makeDownloadsAndInstallsTheTemplateAndOpensTheEditor() {
        // Travel 1: a free template in bt_travel.zip.
        val detail = open(0)
        detail.findViewById<View>(R.id.download_layout).performClick()
        // The download is answered on network threads, so the looper runs until an activity has
        // started; peek leaves the intent for the next line to take.
        awaitMain { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals(EditTemplateActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        assertTrue(File(AppConfig.multiSceneTemplateROOT, "bt_travel").isDirectory)
    }

    @Test
    fun aVipTemplateSendsAUserWhoIsNotVipToVip() {
        // Travel 3 is a VIP template.
        val detail = open(2)
        detail.findViewById<View>(R.id.download_layout).performClick()
        // Nothing is awaited here: the intent is read straight after the click, so VipActivity
        // must be started within the click itself.
        assertEquals(VipActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }
}
