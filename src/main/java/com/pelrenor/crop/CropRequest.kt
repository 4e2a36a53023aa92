/*
 * Mutable bundle for a crop target and its inputs: source path, target aspect as width and height
 * parts, duration cap, optional starting crop and probed metadata.
 */
package com.pelrenor.crop

import com.pelrenor.editor.model.VideoEditCropInfoModel

/**
 * 裁剪输入。
 */
class CropRequest(
    /**
     * 调用方的裁剪目标 ID。
     */
    var slotKey: String = "",
    /**
     * 裁剪前的画面路径
     */
    var sourcePath: String = "",
    /**
     * 目标框宽度逻辑值。
     *
     * 和 [aspectHeight] 组成目标比例。
     */
    var aspectWidth: Float = 1f,
    /**
     * 目标框高度逻辑值。
     */
    var aspectHeight: Float = 1f,
    /**
     * 时长上限，单位为秒。
     */
    var maxDurationSec: Double = 0.0,
    /**
     * 已有裁剪，作为初始裁剪框。
     */
    var cropInfo: VideoEditCropInfoModel? = null,
    /**
     * 已探测到的媒体元数据。
     */
    var videoMetadata: VideoMetadata? = null,
    var videoInfo: String? = null,
) {

    /**
     * 当前裁剪是否有已保存的裁剪框。
     */
    fun hasCrop(): Boolean {
        val initial = cropInfo ?: return false
        // A stored crop with zero width or height counts as no crop, even when isFull is set.
        return initial.width > 0f && initial.height > 0f
    }
}
