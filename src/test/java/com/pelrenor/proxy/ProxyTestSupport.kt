package com.pelrenor.proxy

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * OkHttp answers on its own threads and the app posts to the main looper: runs the main looper
 * with short sleeps until done() holds, for at most about ten seconds.
 */
fun awaitUntil(what: String, done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}
