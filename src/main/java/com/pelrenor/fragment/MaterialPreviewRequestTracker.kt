/*
 * Numbers preview requests so only the most recently begun one counts as current.
 */
package com.pelrenor.fragment

class MaterialPreviewRequestTracker {
    private var generation: Int = 0

    fun begin(): Int {
        generation += 1
        return generation
    }

    fun isCurrent(requestGeneration: Int): Boolean = requestGeneration == generation
}
