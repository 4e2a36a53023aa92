/*
 * Chooses the width and height for a video preview: the project size if both sides are finite and
 * positive, else the template size if both are positive, else a fixed 16 by 9.
 */
package com.pelrenor.activity

import kotlin.math.roundToInt

object VideoPreviewGeometryResolver {
    private val landscapeFallback = VideoPreviewGeometry(videoWidth = 16, videoHeight = 9)

    fun resolve(
        projectWidth: Float?,
        projectHeight: Float?,
        templateWidth: Int? = null,
        templateHeight: Int? = null,
    ): VideoPreviewGeometry {
        validProjectSize(projectWidth, projectHeight)?.let { return it }
        validSize(templateWidth, templateHeight)?.let { return it }
        return landscapeFallback
    }

    private fun validProjectSize(
        width: Float?,
        height: Float?,
    ): VideoPreviewGeometry? {
        // NaN, infinities, zero and negative values give null, so resolve falls through to the
        // template size.
        val validWidth = width?.takeIf { it.isFinite() && it > 0f } ?: return null
        val validHeight = height?.takeIf { it.isFinite() && it > 0f } ?: return null
        // Each side is rounded to the nearest int and kept at least 1, so 0.3 rounds to 0 and
        // becomes 1.
        return VideoPreviewGeometry(
            videoWidth = validWidth.roundToInt().coerceAtLeast(1),
            videoHeight = validHeight.roundToInt().coerceAtLeast(1),
        )
    }

    private fun validSize(
        width: Int?,
        height: Int?,
    ): VideoPreviewGeometry? {
        // A null side counts as 0, so both values are non-null past this check.
        if ((width ?: 0) <= 0 || (height ?: 0) <= 0) return null
        return VideoPreviewGeometry(videoWidth = width!!, videoHeight = height!!)
    }
}
