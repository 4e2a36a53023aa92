package com.pelrenor.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.pelrenor.stubs.StubServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, 50 ms of its clock at a time, until cond holds: the app's network answers
 * come on OkHttp threads and are posted to it.
 */
fun awaitMain(timeoutMs: Long = 15000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (cond()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/**
 * One item of the stand-in server's data as JSON with {BASE} made this server, e.g.
 * stubItem(server, "big/templates.json", "1", 0): the first template of category 1.
 */
fun stubItem(server: StubServer, file: String, group: String, index: Int): String {
    val text = StubServer::class.java.classLoader!!.getResource("stubserver/$file")!!.readText()
        .replace("{BASE}", server.url("/").dropLast(1))
    return com.google.gson.JsonParser.parseString(text).asJsonObject
        .getAsJsonArray(group)[index].toString()
}

/** The first view in the tree under view, view included, that test holds for. */
fun find(view: View, test: (View) -> Boolean): View? = when {
    test(view) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
    else -> null
}
