/*
 * Robolectric tests that open MainActivity's short-video tab with the same EventBus event the tab
 * bar posts, then check what it builds from the stub server's menus. The pager holds five pages,
 * and the pages after the first two take their titles from the menus. The all page gets one
 * section per menu, and the Birthday grid shows its first page of 20 items. setUp records privacy
 * consent before any MainActivity is built. Every check polls with awaitMain because the pages
 * fill in later.
 */
package com.pelrenor.fragment

import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.activity.MainActivity
import com.pelrenor.activity.awaitMain
import com.pelrenor.bean.VideoMenu
import com.pelrenor.event.SwitchBottomTabEvent
import com.pelrenor.stubs.StubServerRule
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShortVideoFragmentTest {
    @get:Rule
    val stub = StubServerRule()

    @Before
    fun setUp() {
        // Recorded in the test's application before openShortVideoTab builds MainActivity, so each
        // test starts with consent already given.
        App.recordPrivacyConsent(RuntimeEnvironment.getApplication())
    }

    @Test
    fun menusSectionsAndGridsShowTheServersShortVideos() {
        val shortVideo = openShortVideoTab()
        val pager = shortVideo.requireView().findViewById<ViewPager>(R.id.content_panel)
        // Favourites, all, then the menus of short/menus.json.
        awaitMain { pager.adapter?.count == 5 }
        // The titles are read at indices 2, 3 and 4 in pager order, so the assertion also checks
        // the order of the menus.
        assertEquals(listOf("Birthday", "Party", "Love"), (2..4).map { pager.adapter!!.getPageTitle(it).toString() })

        // The all page gets one section per menu once the first pages are preloaded.
        val all = shortVideo.childFragmentManager.fragments.filterIsInstance<ShortVideoAllPageFragment>().single()
        // A count of 3 is one section each for Birthday, Party and Love.
        awaitMain { all.requireView().findViewById<RecyclerView>(R.id.list_view).adapter?.itemCount == 3 }

        // Birthday has 22 items, the first 20 in one page.
        pager.setCurrentItem(2, false)
        // The wait below can end only if getItem(2) returns the fragment the pager attached,
        // because a fragment that was never added has no view.
        val birthday = (pager.adapter as FragmentPagerAdapter).getItem(2)
        awaitMain { birthday.view?.findViewById<RecyclerView>(R.id.list_view)?.adapter?.itemCount == 20 }
    }

    /** Cached menus show at once; when the server's menus arrive, their pages replace them. */
    @Test
    fun theReloadedMenusReplaceTheCachedPages() {
        // The stored menu has id 101, the same id as the server's first menu (StartupLoadsTest
        // expects 101, 102, 103). The pager still settles at five pages, which shows that the
        // reload replaced the cached page rather than adding to it.
        App.getInstance().daoSession.videoMenuDao.insert(VideoMenu().apply { id = 101L; usName = "Old" })
        val shortVideo = openShortVideoTab()
        val pager = shortVideo.requireView().findViewById<ViewPager>(R.id.content_panel)
        awaitMain { pager.adapter?.count == 5 }
        pager.setCurrentItem(2, false)
        val birthday = (pager.adapter as FragmentPagerAdapter).getItem(2)
        awaitMain { birthday.view?.findViewById<RecyclerView>(R.id.list_view)?.adapter?.itemCount == 20 }
    }

    /** The main screen's short-video tab, chosen as the tab bar's event does. */
    private fun openShortVideoTab(): ShortVideoFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 1 is the short-video tab, as posted by the tab bar.
        EventBus.getDefault().post(SwitchBottomTabEvent(1))
        // The fragment is found by its class-name tag and polled until its view exists, since the
        // tab switch completes later.
        awaitMain { main.supportFragmentManager.findFragmentByTag(ShortVideoFragment::class.java.name)?.view != null }
        return main.supportFragmentManager.findFragmentByTag(ShortVideoFragment::class.java.name) as ShortVideoFragment
    }
}
