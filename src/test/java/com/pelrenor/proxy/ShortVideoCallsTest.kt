/*
 * Robolectric tests of CommonProxy's short-video calls against the stub server. The first test
 * fetches a detail, checks that the result is also written to videoModelDao, and then checks that
 * an unknown id reports failure with no model. The second test checks the report body posted to
 * /product/report. The third test reloads a menu page after the server stops and checks that the
 * items stored by the earlier load remain. Every call answers through a callback, so the tests
 * capture results in local variables and poll with awaitUntil.
 */
package com.pelrenor.proxy

import com.google.gson.JsonParser
import com.pelrenor.App
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.bean.VideoModel
import com.pelrenor.dao.ChildVideoItemDao
import com.pelrenor.dao.VideoModelDao
import com.pelrenor.stubs.StubServer
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The short-video calls: detail, the report, and a failed page. */
@RunWith(RobolectricTestRunner::class)
class ShortVideoCallsTest {

    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server
    private val session get() = App.getInstance().daoSession

    /**
     * Turns the callback into a blocking call: the Triple holds success, message and list, and
     * stays null until the callback runs.
     */
    private fun loadPage(cID: Long, index: Int): Triple<Boolean, String?, List<ChildVideoItem>?> {
        var result: Triple<Boolean, String?, List<ChildVideoItem>?>? = null
        CommonProxy.instance.loadShorVideoList(cID, index) { ok, msg, list -> result = Triple(ok, msg, list) }
        awaitUntil("page $index of menu $cID") { result != null }
        return result!!
    }

    private fun storedIds(cID: Long) = session.childVideoItemDao.queryBuilder()
        .where(ChildVideoItemDao.Properties.CID.eq(cID)).list().map { it.id }

    @Test
    fun detailIsCachedAndMissingDetailFails() {
        var found: VideoModel? = null
        CommonProxy.instance.getShorVideoModelDetail(5002) { ok, _, model -> if (ok) found = model }
        awaitUntil("the detail") { found != null }
        // DaoSession.clear empties greenDAO's identity scope, so the query below reads the row
        // back from the database instead of returning the cached entity.
        session.clear()
        val stored = session.videoModelDao.queryBuilder().where(VideoModelDao.Properties.Id.eq(5002L)).unique()
        assertEquals(found!!.zip, stored.zip)

        var missing: Pair<Boolean, VideoModel?>? = null
        CommonProxy.instance.getShorVideoModelDetail(9999) { ok, _, model -> missing = ok to model }
        awaitUntil("the missing detail") { missing != null }
        // A detail that is not found gives ok false and a null model.
        assertEquals(false to null, missing)
    }

    @Test
    fun reportCarriesTheTemplateAndItsFee() {
        CommonProxy.instance.reportVideoInfo(5002L, 1)
        // reports(path) yields the recorded request bodies as strings. The report is sent in the
        // background, so the test waits for the first one.
        awaitUntil("the report") { server.reports("/product/report").isNotEmpty() }
        val report = JsonParser.parseString(server.reports("/product/report")[0]).asJsonObject
        assertEquals(5002L, report.get("id").asLong)
        assertEquals(1, report.get("fee").asInt)
    }

    @Test
    fun failedPageKeepsStoredItems() {
        // The first load runs while the server is up and stores menu 102's items.
        // StartupLoadsTest's 20 + 3 + 2 gives menu 102 three.
        loadPage(102L, 0)
        // With the server stopped, the second load fails at the connection.
        server.stop()
        val failed = loadPage(102L, 0)
        assertFalse(failed.first)
        assertNull(failed.third)
        // The failed load leaves the three stored rows in place.
        assertEquals(3, storedIds(102L).size)
        // A new running server is assigned so that StubServerRule.after stops it rather than the
        // one already stopped.
        stub.server = StubServer.start()
    }
}
