/*
 * Lets only one save run at a time: tryStart succeeds once through compare-and-set, until finish
 * clears the flag.
 */
package com.pelrenor.activity

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 同一保存流程的单飞门禁。
 */
class SaveAttemptGate {
    private val running = AtomicBoolean(false)

    fun tryStart(): Boolean = running.compareAndSet(false, true)

    fun finish() {
        running.set(false)
    }

    fun isRunning(): Boolean = running.get()
}
