/*
 * Describes the requirements of one slot: an optional aspect width and height, a video duration
 * limit in seconds, whether shorter videos are allowed, an accepted media type code, and a cutout
 * flag.
 */
package com.pelrenor.editor

data class MaterialBatchSlotSpec(
    val aspectWidth: Int?,
    val aspectHeight: Int?,
    val maxDurationSec: Double,
    val allowShorterVideo: Boolean,
    val acceptedMimeType: Int,
    val cutout: Boolean
)
