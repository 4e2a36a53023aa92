/*
 * Generation counter for requests: begin returns a new number, invalidate bumps it, and isCurrent
 * accepts only the latest number.
 */
package com.pelrenor.activity.crop

import java.util.concurrent.atomic.AtomicInteger

internal class BlurRequestTracker {

    private val generation = AtomicInteger()

    fun begin(): Int {
        return generation.incrementAndGet()
    }

    fun invalidate() {
        generation.incrementAndGet()
    }

    fun isCurrent(requestGeneration: Int): Boolean {
        return requestGeneration == generation.get()
    }
}
