/*
 * Edge-based rectangle whose width and height are computed from its edges on each read.
 */
package com.pelrenor.crop

data class CropFrame(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    val width: Float get() = right - left
    val height: Float get() = bottom - top
}
