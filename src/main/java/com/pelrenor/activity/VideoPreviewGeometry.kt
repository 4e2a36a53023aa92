/*
 * Scales a video's size to fit inside a container while keeping its aspect ratio.
 */
package com.pelrenor.activity

import kotlin.math.roundToInt

data class VideoPreviewGeometry(
    val videoWidth: Int,
    val videoHeight: Int,
) {
    val isLandscape: Boolean
        get() = videoWidth > videoHeight

    fun fitInside(containerWidth: Int, containerHeight: Int): VideoPreviewFrame {
        if (containerWidth <= 0 || containerHeight <= 0) {
            return VideoPreviewFrame(0, 0)
        }
        // The smaller ratio makes both sides fit. Example: 1920x1080 in 1080x1920 gives
        // min(0.5625, 1.78) = 0.5625, so 1080x608, with 607.5 rounding up. Each side is then kept
        // between 1 and its container side.
        val scale = minOf(
            containerWidth.toDouble() / videoWidth.toDouble(),
            containerHeight.toDouble() / videoHeight.toDouble(),
        )
        return VideoPreviewFrame(
            width = (videoWidth * scale).roundToInt().coerceIn(1, containerWidth),
            height = (videoHeight * scale).roundToInt().coerceIn(1, containerHeight),
        )
    }
}
