/*
 * Two main-screen checks against the stub server. The privacy dialog shows until confirm is
 * pressed and stays away on the next launch, and a recreated activity keeps the chosen tab.
 * Consent is read and written through App's static methods, so the second test records it first.
 */
package com.pelrenor.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.evlevia.videoAlbum.R
import com.flyco.tablayout.CommonTabLayout
import com.pelrenor.App
import com.pelrenor.fragment.ProfileFragment
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theConsentDialogAsksUntilItIsAccepted() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(App.hasAcceptedCurrentPrivacyPolicy(first))
        awaitMain { first.window.decorView.findViewById<View>(R.id.confirm) != null }
        first.window.decorView.findViewById<View>(R.id.confirm).performClick()
        assertTrue(App.hasAcceptedCurrentPrivacyPolicy(first))

        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two seconds of looper time let any delayed dialog appear before the test asserts that
        // none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(next.window.decorView.findViewById<View>(R.id.confirm))
    }

    /** A recreated main screen keeps the chosen tab and shows its page alone. */
    @Test
    fun recreationKeepsTheChosenTab() {
        App.recordPrivacyConsent(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tabs = controller.get().findViewById<CommonTabLayout>(R.id.tab_layout)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        // The condition is already true, so this call is made for its effect on pending
        // main-thread work rather than to wait.
        awaitMain { true }
        val main = controller.recreate().get()
        awaitMain { true }
        // Only visible fragments in main_view_page count, so hidden pages do not break the
        // single-element comparison.
        val shown = main.supportFragmentManager.fragments.filter { it.id == R.id.main_view_page && !it.isHidden }
        assertEquals(listOf(ProfileFragment::class.java), shown.map { it.javaClass })
        assertEquals(3, main.findViewById<CommonTabLayout>(R.id.tab_layout).currentTab)
    }
}
