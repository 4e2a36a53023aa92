/*
 * Describes one slot that failed: its index, a reason category, and an optional detail message.
 */
package com.pelrenor.editor

data class MaterialBatchFailure(
    val slotIndex: Int,
    val reason: MaterialBatchFailureReason,
    val message: String? = null
)
