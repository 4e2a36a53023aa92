package com.pelrenor.activity

import android.content.Intent
import com.pelrenor.App
import com.pelrenor.stubs.StubServer
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditShortVideoActivityTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        server.pointAppConfig()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun opensPlayingAndExportsAFreeTemplate() {
        // Birthday 1 (id 5001, free) in sv_birthday.zip, opened with "sID" as its detail page does.
        App.getInstance().setIsInVip(false)
        val item = stubItem(server, "short/items.json", "101", 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), ShortVideoDetailActivity::class.java).putExtra("item", item)
        val editor = openEditor(Robolectric.buildActivity(ShortVideoDetailActivity::class.java, intent).setup().get(), EditShortVideoActivity::class.java)
        editor.awaitPlaying()
        editor.exportAndAwaitSave()
    }
}
