/*
 * Robolectric tests of ProfileFragment, hosted on its own in a bare FragmentActivity. With no
 * stored user, the name tile shows the sign-in prompt and the login message is visible. After
 * signInThroughWeChat has stored one user from the stub server, the tile fills with the server's
 * nickname and the message is hidden. StubServerRule starts a new server for each test.
 */
package com.pelrenor.fragment

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.activity.signInThroughWeChat
import com.pelrenor.activity.waitFor
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 17: the profile tab, signed out and after a WeChat sign-in answered by the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server

    private fun showProfile(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its views exist when a test looks them up
        // right after showProfile returns.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ProfileFragment.newInstance()).commitNow()
        return activity
    }

    @Test
    fun signedOutUserIsAskedToSignIn() {
        val activity = showProfile()
        val name = activity.findViewById<TextView>(R.id.user_name_tile)
        assertEquals(activity.getString(R.string.login_click_btn), name.text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.user_login_msg).isShown)
    }

    @Test
    fun weChatSignInShowsTheServersNickname() {
        signInThroughWeChat("code-from-wechat")
        assertEquals(1, App.getInstance().daoSession.userDao.loadAll().size)

        val activity = showProfile()
        val name = activity.findViewById<TextView>(R.id.user_name_tile)
        // The stand-in server names its first user "User 1".
        waitFor("the server's nickname") { name.text.toString() == "User 1" }
        // isShown is false when the view or any ancestor is not VISIBLE, so hiding either one
        // passes.
        assertTrue(!activity.findViewById<TextView>(R.id.user_login_msg).isShown)
    }
}
