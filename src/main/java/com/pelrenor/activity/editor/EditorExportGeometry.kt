/*
 * Value holder for export width, height, frame rate and bitrate, with no logic.
 */
package com.pelrenor.activity.editor

data class EditorExportGeometry(
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val bitrate: Long
)
