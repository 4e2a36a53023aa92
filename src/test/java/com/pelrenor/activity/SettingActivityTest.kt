/*
 * Opens SettingActivity and presses each of its rows in turn. The privacy and terms rows each
 * start WebViewActivity, with WEB_URL naming a page in the app's assets and a TITLE that the page
 * shows in its title view. The about row starts AboutActivity, and the clear-cache row empties
 * three cache roots taken from AppConfig. Each started intent is read with nextStartedActivity and
 * then built, so that the target activity's onCreate runs on those extras.
 */
package com.pelrenor.activity

import android.widget.TextView
import com.evlevia.videoAlbum.R
import com.pelrenor.proxy.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 20: settings opens the terms, the privacy policy and about, and clears the cache folders. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun opensEachPageAndClearsTheCache() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val pages = listOf(
            R.id.private_layout to "file:///android_asset/moviestudioAndoridprivacyPolicy.html",
            R.id.usage_layout to "file:///android_asset/moviestudioAndoriduserterms.html",
        )
        for ((row, url) in pages) {
            activity.findViewById<android.view.View>(row).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(url, intent.getStringExtra("WEB_URL"))
            val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            assertEquals(intent.getStringExtra("TITLE"), page.findViewById<TextView>(R.id.title).text.toString())
            // The name after the last '/', e.g. moviestudioAndoridprivacyPolicy.html, must be a
            // file at the root of the assets.
            assertTrue(activity.assets.list("")!!.contains(url.substringAfterLast('/')))
        }
        activity.findViewById<android.view.View>(R.id.about_layout).performClick()
        val about = shadowOf(activity).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, about.component!!.className)
        Robolectric.buildActivity(AboutActivity::class.java, about).setup()

        // Each root gets a nested folder holding a file, plus a top-level file, so clearing has to
        // reach into subfolders. The assertion passes whether a root is left empty or is removed.
        val roots = listOf(AppConfig._CACHEROOT, AppConfig.outMediaResourceRoot, AppConfig.MEDIA_LOCAL_CACHE_ROOT).map { File(it) }
        for (root in roots) {
            File(root, "sub").mkdirs()
            File(root, "sub/a.mp4").writeText("x")
            File(root, "b.jpg").writeText("x")
        }
        // The roots are checked right after the click with no looper run, so the clearing has to
        // finish within the click.
        activity.findViewById<android.view.View>(R.id.clear_cache_layout).performClick()
        for (root in roots) {
            assertTrue("$root is emptied", root.listFiles().isNullOrEmpty())
        }
    }
}
