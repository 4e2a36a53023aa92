/*
 * Opens the short-video editor from its detail page for a free template, as a user who is not VIP.
 * It then waits for the preview to play and exports through the shared helpers openEditor,
 * awaitPlaying and exportAndAwaitSave.
 */
package com.pelrenor.activity

import android.content.Intent
import com.pelrenor.App
import com.pelrenor.stubs.StubServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditShortVideoActivityTest {
    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server

    @Test
    fun opensPlayingAndExportsAFreeTemplate() {
        // Birthday 1 (id 5001, free) in sv_birthday.zip, opened with "sID" as its detail page does.
        App.getInstance().setIsInVip(false)
        // Takes item 0 of category 101 in short/items.json from the stub server.
        val item = stubItem(server, "short/items.json", "101", 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), ShortVideoDetailActivity::class.java).putExtra("item", item)
        val editor = openEditor(Robolectric.buildActivity(ShortVideoDetailActivity::class.java, intent).setup().get(), EditShortVideoActivity::class.java)
        editor.awaitPlaying()
        editor.exportAndAwaitSave()
    }
}
