/*
 * Drives the two sign-out paths against the stub server. Each test starts signed in through a
 * WeChat answer and presses a button. It then confirms the DialogX dialog by its "sure" text,
 * waits until the page finishes, and checks that the user table is empty.
 */
package com.pelrenor.activity

import androidx.appcompat.widget.AppCompatCheckBox
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 19: a signed-in user logs out, or deletes the account; either way the app is signed out. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @get:Rule
    val stub = StubServerRule()

    @Before
    fun setUp() {
        // Runs before each test, so both start with a stored User.
        signInThroughWeChat("account-owner")
    }

    @Test
    fun logoutSignsOut() {
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.logout_panel).performClick()
        pressDialogButton(activity, activity.getString(R.string.sure))
        // The request completes off the main thread, so waitFor keeps running the main looper
        // until the page finishes; reading the table earlier could still find the user.
        waitFor("the logout") { activity.isFinishing }
        assertTrue(App.getInstance().daoSession.userDao.loadAll().isEmpty())
    }

    @Test
    fun deletingTheAccountSignsOut() {
        val activity = Robolectric.buildActivity(RemoveAccountActivity::class.java).setup().get()
        activity.findViewById<AppCompatCheckBox>(R.id.check_private_btn).isChecked = true
        activity.findViewById<android.view.View>(R.id.remove_account_btn).performClick()
        pressDialogButton(activity, activity.getString(R.string.sure))
        waitFor("the deletion") { activity.isFinishing }
        assertTrue(App.getInstance().daoSession.userDao.loadAll().isEmpty())
        // Only the deletion also checks where the app goes next: the activity it starts must be
        // MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
