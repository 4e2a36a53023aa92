package com.pelrenor.activity

import android.os.Looper
import android.view.View
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(next.window.decorView.findViewById<View>(R.id.confirm))
    }
}
