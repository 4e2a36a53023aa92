/*
 * Robolectric tests that fire the splash screen's startup loads against the stub server and then
 * inspect what they left behind. The config goes to appLocalDao and the IP country to the
 * IPCountryInfo preferences. The menus and their first pages go to greenDAO, and the categories
 * and template pages to the BigVideoTemplateCache preferences. One menu file is written under
 * AppConfig.multiSceneMenuROOT. Results arrive on OkHttp threads into a concurrent map and are
 * awaited with awaitUntil. BigVideoTemplateApi's static instance is reset by reflection before
 * each test and again mid-test. A second test points the config URL at a path that is not served
 * and checks that appLocalDao is left without a config.
 */
package com.pelrenor.proxy

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.pelrenor.App
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The config and catalogue calls: the loads SplashActivity starts, called as it calls them.
 */
@RunWith(RobolectricTestRunner::class)
class StartupLoadsTest {

    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server
    private val app get() = App.getInstance()

    @Before
    fun setUp() {
        newBigVideoTemplateApi()
    }

    /** The singleton outlives a test's App: a new one reads this App's preferences. */
    private fun newBigVideoTemplateApi() {
        // Reflection is needed because the field is private and static. Passing null as the target
        // is how a static field is set.
        BigVideoTemplateApi::class.java.getDeclaredField("shared").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun splashLoadsFillDatabaseAndPreferences() {
        // A started activity, because loadMultiModelMenuJson takes one.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Filled on OkHttp's threads.
        val results = ConcurrentHashMap<String, Boolean>()
        // Set only at the end of the loadCategories callback chain, so the wait also covers the
        // template pages.
        val pagesDone = AtomicBoolean(false)
        // As SplashActivity.loadJson
        CommonProxy.getInstance().countryLevel()
        CommonProxy.getInstance().loadModelJson { results["json"] = it }
        CommonProxy.getInstance().loadShorVideoModelJson { results["menus"] = it }
        CommonProxy.getInstance().loadIPCountryInfo { results["ip"] = it }
        CommonProxy.getInstance().loadMultiModelMenuJson(activity) { results["menuZip"] = it }
        // Pages are preloaded only when the categories loaded and the list is non-null. On a
        // failed load pagesDone stays false and the wait times out.
        BigVideoTemplateApi.getInstance().loadCategories { ok, cats ->
            results["categories"] = ok
            if (ok && cats != null) {
                BigVideoTemplateApi.getInstance().preloadAllFirstPages(cats) { pagesDone.set(true) }
            }
        }
        // Five keys are expected: json, menus, ip, menuZip and categories.
        awaitUntil("the startup loads") { results.size == 5 && pagesDone.get() }
        assertEquals(mapOf("json" to true, "menus" to true, "ip" to true, "menuZip" to true, "categories" to true), results)

        // The stored config row has key 0.
        val local = app.daoSession.appLocalDao.load(0L)
        assertEquals(3, local.content.template.size)
        val ipInfo = app.getSharedPreferences("IPCountryInfo", Context.MODE_PRIVATE)
        assertEquals("CN", ipInfo.getString("country", null))
        // The countryLevelType saved with the IP info must match the value in the stored config.
        assertEquals(local.content.countryLevelType, ipInfo.getString("countryLevelType", null))
        assertEquals(listOf(101L, 102L, 103L), app.daoSession.videoMenuDao.loadAll().map { it.id })
        // Each menu's first page follows the menus into childVideoItemDao: 20 + 3 + 2.
        awaitUntil("the menus' first pages") { app.daoSession.childVideoItemDao.count() == 25L }
        val cache = app.getSharedPreferences("BigVideoTemplateCache", Context.MODE_PRIVATE)
        assertNotNull(cache.getString("categories_json", null))
        // There is one page-1 entry for each category id from 1 to 3, keyed templates_page1_<id>.
        for (id in 1..3) {
            assertNotNull(cache.getString("templates_page1_$id", null))
        }
        // A fresh client reads page 1 of category 1 back from the preferences: 20 of its 23.
        newBigVideoTemplateApi()
        // The !! fails the test if category 1 has nothing cached.
        assertEquals(20, BigVideoTemplateApi.getInstance().getCachedTemplates(1)!!.size)
        // The result of loadMultiModelMenuJson is checked on disk: this file must exist under the
        // multi-scene root.
        assertTrue(File(AppConfig.multiSceneMenuROOT, "severTemplate6-6/menu_4.json").isFile)
    }

    @Test
    fun failedConfigLoadKeepsStoredConfig() {
        // JSON_SERVER_URL is global, so the finally block restores it even if the wait fails.
        val served = AppConfig.JSON_SERVER_URL
        // This path is not served, so the config request fails.
        AppConfig.JSON_SERVER_URL = server.url("/missing/config.json")
        var result: Boolean? = null
        try {
            CommonProxy.getInstance().loadModelJson { result = it }
            awaitUntil("the config load") { result != null }
        } finally {
            AppConfig.JSON_SERVER_URL = served
        }
        assertFalse(result!!)
        // After the failed load there is still no config row.
        assertEquals(null, app.daoSession.appLocalDao.load(0L))
    }
}
