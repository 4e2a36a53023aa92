package com.pelrenor.activity

import android.content.Intent
import android.view.View
import com.evlevia.videoAlbum.R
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
class ShortVideoDetailActivityTest {
    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server

    @Test
    fun makeDownloadsAndInstallsTheTemplateAndOpensTheShortVideoEditor() {
        // Birthday 1 (id 5001): its detail names sv_birthday.zip.
        val item = stubItem(server, "short/items.json", "101", 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), ShortVideoDetailActivity::class.java).putExtra("item", item)
        val detail = Robolectric.buildActivity(ShortVideoDetailActivity::class.java, intent).setup().get()
        detail.findViewById<View>(R.id.download_layout).performClick()
        awaitMain { shadowOf(detail).peekNextStartedActivity() != null }
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(EditShortVideoActivity::class.java.name, started.component!!.className)
        assertEquals(5001L, started.getLongExtra("sID", -1))
    }
}
