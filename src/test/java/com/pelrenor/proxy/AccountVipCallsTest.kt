package com.pelrenor.proxy

import androidx.fragment.app.FragmentActivity
import com.pelrenor.App
import com.pelrenor.bean.Order
import com.pelrenor.bean.Product
import com.pelrenor.bean.Profile
import com.pelrenor.bean.User
import com.pelrenor.event.RefreshAccountEvent
import com.pelrenor.stubs.StubServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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

/** The account and VIP calls: sign-in, profile, logout, delete, products and orders. */
@RunWith(RobolectricTestRunner::class)
class AccountVipCallsTest {

    private lateinit var server: StubServer
    private lateinit var activity: FragmentActivity
    private val session get() = App.getInstance().daoSession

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

    private fun login(): User {
        var user: User? = null
        CommonProxy.instance.login(activity, "wx-code") { ok, _, u -> if (ok) user = u }
        awaitUntil("the sign-in") { user != null }
        return user!!
    }

    @Test
    fun signInProfileAndLogout() {
        val token = login().token
        assertEquals(token, session.userDao.loadAll().single().token)

        var profile: Profile? = null
        CommonProxy.instance.getProfile(activity, token) { ok, _, p -> if (ok) profile = p }
        awaitUntil("the profile") { profile != null }
        assertEquals(profile!!.nickname, session.profileDao.loadAll().single().nickname)

        var loggedOut: Boolean? = null
        CommonProxy.instance.logout(activity, token) { ok, _ -> loggedOut = ok }
        awaitUntil("the logout") { loggedOut != null }
        assertTrue(loggedOut!!)
        assertTrue(session.userDao.loadAll().isEmpty() && session.profileDao.loadAll().isEmpty())
    }

    @Test
    fun removedAccountTokenExpires() {
        val token = login().token
        var removed: Boolean? = null
        CommonProxy.instance.removeAccount(activity, token) { ok, _ -> removed = ok }
        awaitUntil("the removal") { removed != null }
        assertTrue(removed!!)

        // The token is gone: code 1999 clears the stored account and posts RefreshAccountEvent.
        session.userDao.insert(User(null, token, "", "old"))
        val events = object {
            var count = 0
            @Subscribe
            fun on(event: RefreshAccountEvent) {
                count++
            }
        }
        EventBus.getDefault().register(events)
        try {
            CommonProxy.instance.getProfile(activity, token) { _, _, _ -> }
            awaitUntil("the token timeout") { events.count == 1 }
        } finally {
            EventBus.getDefault().unregister(events)
        }
        assertTrue(session.userDao.loadAll().isEmpty())
    }

    @Test
    fun productsAndOrder() {
        var products: ArrayList<Product>? = null
        CommonProxy.instance.getVipProductList(activity) { ok, _, list -> if (ok) products = list }
        awaitUntil("the products") { products != null }
        assertEquals(2, products!!.size)

        val token = login().token
        var order: Order? = null
        CommonProxy.instance.getVipProductOrderInfo(activity, products!![1].id, token) { ok, _, o -> if (ok) order = o }
        awaitUntil("the order") { order != null }
        assertNotNull(order!!.prepayid)

        var unknown: Pair<Boolean, String?>? = null
        CommonProxy.instance.getVipProductOrderInfo(activity, 99, token) { ok, msg, _ -> unknown = ok to msg }
        awaitUntil("the unknown product's order") { unknown != null }
        assertFalse(unknown!!.first)
        assertEquals("no such product", unknown!!.second)
    }
}
