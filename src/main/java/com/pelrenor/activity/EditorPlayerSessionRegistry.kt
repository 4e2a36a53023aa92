package com.pelrenor.activity

import java.util.concurrent.atomic.AtomicLong

internal object EditorPlayerSessionRegistry {
    private val nextToken = AtomicLong(0L)
    /**
     * Zero means no active session. begin always returns at least 1, so claim's reset never
     * matches a live token.
     */
    private val activeToken = AtomicLong(0L)

    fun begin(): Long {
        val token = nextToken.incrementAndGet()
        activeToken.set(token)
        return token
    }

    fun isCurrent(token: Long): Boolean {
        return activeToken.get() == token
    }

    // Succeeds only for the active session and clears it, so cleanup runs once.
    fun claim(token: Long): Boolean {
        return activeToken.compareAndSet(token, 0L)
    }
}
