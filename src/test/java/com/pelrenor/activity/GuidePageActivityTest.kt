package com.pelrenor.activity

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evlevia.videoAlbum.R
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Job 2: the guide walks its three pages and, for a user who is not VIP, the VIP page, then opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class GuidePageActivityTest {

    @get:Rule
    val stub = StubServerRule()

    @Test
    fun showsItsPagesThenTheMainScreen() {
        val opened = mutableListOf<DataSource>()
        // Records the video each page asks the player for; the host plays none of them.
        ShadowMediaPlayer.setMediaInfoProvider { opened += it; null }
        val activity = Robolectric.buildActivity(GuidePageActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.guide_page)
        assertEquals(4, pager.adapter!!.count)
        for (page in 0..2) {
            assertEquals(page, pager.currentItem)
            activity.fragments[page].requireView().findViewById<View>(R.id.next_btn).performClick()
        }
        assertEquals(3, pager.currentItem)
        val vipPage = activity.fragments[3].requireView()
        // Page 4 plays its bundled video, opened by number: that number is pro_vertical's.
        assertTrue(DataSource.toDataSource(activity, Uri.parse("android.resource://${activity.packageName}/${R.raw.pro_vertical}")) in opened)
        waitFor("the products") { vipPage.findViewById<TextView>(R.id.year_vip_title).text.toString() == "Yearly" }

        vipPage.findViewById<View>(R.id.back).performClick()
        assertTrue(activity.getSharedPreferences("guideState", 0).getBoolean("init", false))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
