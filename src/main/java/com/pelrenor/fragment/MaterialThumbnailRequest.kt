package com.pelrenor.fragment

/**
 * One thumbnail render for a video slot: the source and time range it was asked for.
 */
data class MaterialThumbnailRequest(
    val slotKey: String,
    val sourcePath: String,
    val beginSec: Double,
    val endSec: Double,
)
