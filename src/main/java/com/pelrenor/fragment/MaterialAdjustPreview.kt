/*
 * Holds what the adjust screen shows for one slot: media path, target aspect, crop, video metadata
 * and duration limit.
 */
package com.pelrenor.fragment

import com.pelrenor.crop.VideoMetadata
import com.pelrenor.editor.model.VideoEditCropInfoModel

data class MaterialAdjustPreview(
    val slotKey: String,
    val isVideo: Boolean,
    val path: String?,
    val aspectWidth: Float,
    val aspectHeight: Float,
    val cropInfo: VideoEditCropInfoModel?,
    val videoMetadata: VideoMetadata?,
    val maxDurationSec: Double,
)
