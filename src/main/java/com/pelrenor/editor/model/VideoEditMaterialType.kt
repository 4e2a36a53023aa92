/*
 * Integer constants for five material kinds, from text (0) to image-or-video (4).
 */
package com.pelrenor.editor.model

object VideoEditMaterialType {
    const val TEXT = 0
    const val IMAGE = 1
    const val VIDEO = 2
    const val CUTOUT = 3
    const val IMAGE_OR_VIDEO = 4
}
