/*
 * Tracks a fixed number of slots, indexed 0 until attemptedCount, and each slot moves from pending
 * to success or to failure exactly once. Every public member is synchronized on the instance, so
 * concurrent workers can report results. failRemaining closes out every slot still pending.
 * snapshot pairs the recorded failures with the processed media the caller passes in, both sorted
 * by slot index.
 */
package com.pelrenor.editor

/**
 * 记录每个槽位的最终状态，每个槽位只接受一次结果。
 */
class MaterialBatchOutcomeCollector(private val attemptedCount: Int) {
    /**
     * A new IntArray is all zeros, so every slot starts as STATE_PENDING.
     */
    private val states = IntArray(attemptedCount)
    private val failures = mutableMapOf<Int, MaterialBatchFailure>()

    val completedCount: Int
        @Synchronized get() = states.count { it != STATE_PENDING }

    @Synchronized
    fun markSuccess(slotIndex: Int): Boolean {
        // Returns false for an index out of range or a slot already settled. Example: with
        // attemptedCount 3, markSuccess(3) or a second markSuccess(0) changes nothing.
        if (!isPending(slotIndex)) return false
        states[slotIndex] = STATE_SUCCESS
        return true
    }

    @Synchronized
    fun markFailure(
        slotIndex: Int,
        reason: MaterialBatchFailureReason,
        message: String? = null
    ): Boolean {
        if (!isPending(slotIndex)) return false
        states[slotIndex] = STATE_FAILURE
        failures[slotIndex] = MaterialBatchFailure(slotIndex, reason, message)
        return true
    }

    /**
     * Gives every still-pending slot the same reason and message, and leaves settled slots
     * untouched.
     */
    @Synchronized
    fun failRemaining(reason: MaterialBatchFailureReason, message: String? = null) {
        for (index in states.indices) {
            if (states[index] != STATE_PENDING) continue
            states[index] = STATE_FAILURE
            failures[index] = MaterialBatchFailure(index, reason, message)
        }
    }

    /**
     * processedMedia is not checked against the slot states; it is only sorted.
     */
    @Synchronized
    fun snapshot(processedMedia: List<ProcessedMedia> = emptyList()): MaterialBatchResult =
        MaterialBatchResult(
            processedMedia = processedMedia.sortedBy { it.slotIndex },
            failures = failures.values.sortedBy { it.slotIndex }
        )

    private fun isPending(slotIndex: Int): Boolean =
        slotIndex in 0 until attemptedCount && states[slotIndex] == STATE_PENDING

    private companion object {
        const val STATE_PENDING = 0
        const val STATE_SUCCESS = 1
        const val STATE_FAILURE = 2
    }
}
