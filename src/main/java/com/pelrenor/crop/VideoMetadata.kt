/*
 * Holds probed video facts; display size swaps encoded width and height only at 90 or 270 degrees,
 * so 1920x1080 at 90 gives 1080x1920.
 */
package com.pelrenor.crop

data class VideoMetadata(
    val encodedWidth: Int,
    val encodedHeight: Int,
    val rotationDegrees: Int,
    val durationMs: Long,
    val hasAudio: Boolean
) {
    val displayWidth: Int
        get() = if (rotationDegrees == 90 || rotationDegrees == 270) encodedHeight else encodedWidth

    val displayHeight: Int
        get() = if (rotationDegrees == 90 || rotationDegrees == 270) encodedWidth else encodedHeight
}
