package com.pelrenor.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.activity.MainActivity
import com.pelrenor.activity.awaitMain
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.BigVideoTemplateApi
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.stubs.StubServerRule
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @get:Rule
    val stub = StubServerRule()

    @Before
    fun setUp() {
        App.recordPrivacyConsent(RuntimeEnvironment.getApplication())
    }

    @Test
    fun tabsShowTheServersCategoriesAndAGridRefreshesAndLoadsASecondPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        val pager = home.requireView().findViewById<ViewPager>(R.id.content_panel)
        // Favourites, trending, then the three categories of big/categories.json.
        awaitMain { pager.adapter?.count == 5 }
        assertEquals(listOf("Travel", "Family", "Festival"), (2..4).map { pager.adapter!!.getPageTitle(it).toString() })

        // The trending page has one row per category.
        val trending = home.childFragmentManager.fragments.filterIsInstance<HomeAllPageFragment>().single()
        awaitMain { trending.requireView().findViewById<RecyclerView>(R.id.list_view).adapter?.itemCount == 3 + 1 }
        // A row's "more" opens its category: the first row, Travel, is page 2.
        val rows = trending.requireView().findViewById<RecyclerView>(R.id.list_view)
        awaitMain { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.more_tag).performClick()
        awaitMain { pager.currentItem == 2 }

        // Travel has 23 templates: a page of 20 and its footer, then the last 3 on load-more.
        pager.setCurrentItem(2, false)
        val travel = { home.childFragmentManager.fragments.filterIsInstance<HomeTabPageFragment>()
            .single { it.arguments?.getInt("category_id") == 1 } }
        val grid = { travel().requireView().findViewById<RecyclerView>(R.id.list_view) }
        awaitMain { grid().adapter?.itemCount == 20 + 1 }
        val refresh = travel().requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // A gesture starts only from the idle state.
        awaitMain { refresh.state == RefreshState.None }
        assertTrue(refresh.autoLoadMore())
        awaitMain { grid().adapter?.itemCount == 23 + 1 }
        awaitMain { refresh.state == RefreshState.None }
        assertTrue(refresh.autoRefresh())
        awaitMain { grid().adapter?.itemCount == 20 + 1 }
    }

    @Test
    fun offlineWithNoCachedCategoriesShowsTheNetworkError() {
        // A new client: no categories cached in memory from another test.
        BigVideoTemplateApi::class.java.getDeclaredField("shared").apply { isAccessible = true }.set(null, null)
        stub.server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment
        awaitMain { home.requireView().findViewById<View>(R.id.network_error_layout).visibility == View.VISIBLE }
    }

    @Test
    fun homeSavesTheVipPreviewVideoNamedInTheAppData() {
        // The splash has stored the app data; Home saves its VIP preview video for the VIP pages.
        CommonProxy.getInstance().loadModelJson {}
        awaitMain { App.getInstance().daoSession.appLocalDao.load(0L) != null }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitMain { File(AppConfig.vipVideoResourceRoot, "preview.mp4").isFile }
    }
}
