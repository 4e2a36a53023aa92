/*
 * Holds a preview size in pixels, as returned by VideoPreviewGeometry.fitInside.
 */
package com.pelrenor.activity

data class VideoPreviewFrame(val width: Int, val height: Int)
