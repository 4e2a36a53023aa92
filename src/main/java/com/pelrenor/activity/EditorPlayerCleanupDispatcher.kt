package com.pelrenor.activity

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Destroys the player off the main thread, one cleanup at a time, then reports back on the main
 * thread.
 */
internal object EditorPlayerCleanupDispatcher {
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "editor-player-cleanup")
    }

    fun execute(cleanup: () -> Unit, done: () -> Unit) {
        executor.execute {
            try {
                cleanup()
            } finally {
                Handler(Looper.getMainLooper()).post { done() }
            }
        }
    }
}
