package com.pelrenor.view

/** Pixel size of one decoded timeline frame. */
data class ThumbnailSize(val width: Int, val height: Int)
