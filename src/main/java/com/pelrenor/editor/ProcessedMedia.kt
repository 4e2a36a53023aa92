/*
 * Pairs a slot index with a render path and its picked LocalMedia.
 */
package com.pelrenor.editor

import com.luck.picture.lib.entity.LocalMedia

data class ProcessedMedia(
    val slotIndex: Int,
    val renderPath: String,
    val media: LocalMedia
)
