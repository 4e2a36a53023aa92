/*
 * Holds one thumbnail's video path, frame time in microseconds, generation and sample index.
 */
package com.pelrenor.view

data class TimelineThumbnailRequest(
    val generation: Int,
    val sampleIndex: Int,
    val path: String,
    val timeUs: Long
)
