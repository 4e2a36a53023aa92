package com.pelrenor.activity

import android.content.Context
import com.pelrenor.stubs.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val stub = StubServerRule()

    private fun nextScreen(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitMain { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun firstStartOpensTheGuideAndLaterStartsTheMainScreen() {
        assertEquals(GuidePageActivity::class.java.name, nextScreen())
        // What GuidePageActivity stores when the guide ends.
        RuntimeEnvironment.getApplication().getSharedPreferences("guideState", Context.MODE_PRIVATE)
            .edit().putBoolean("init", true).commit()
        assertEquals(MainActivity::class.java.name, nextScreen())
    }
}
