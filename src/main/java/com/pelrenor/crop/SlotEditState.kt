/*
 * Keeps one slot's edit state for a LocalMedia as a Gson JSON string in its customData, and builds
 * VideoEditCropInfoModel objects from it for the image crop and the cutout. The companion's of
 * reads the state and save writes it. saveVideoMetadata reads with of, changes fields, then writes
 * back with save, while fromCropResult only returns the merged state, so the caller has to save
 * it. Video metadata is split: encoded size and duration go on the LocalMedia fields, and rotation
 * and the audio flag go in this state.
 */
package com.pelrenor.crop

import com.google.gson.Gson
import com.pelrenor.editor.model.VideoEditCropInfoModel
import com.luck.picture.lib.entity.LocalMedia

/**
 * 单个片段槽位的编辑状态。用 JSON 串存放到 LocalMedia.customData。
 *
 *   - 图片裁剪的 cropX/Y/W/H/isFull/rotation/scaleX ↦ cropInfo
 *   - 抠图的 cutoutTranslateX/Y/Scale/Angle/CanvasWidth/Height ↦ cutoutCropInfo()
 */
class SlotEditState(
    var cropX: Float = 0f,
    var cropY: Float = 0f,
    var cropW: Float = 0f,
    var cropH: Float = 0f,
    var isFull: Boolean = false,
    var rotation: Float = 0f,
    var scaleX: Float = 1f,
    var mattingPath: String? = null,
    // 抠图切图参数，见 cutoutCropInfo()
    var cutoutTranslateX: Float = 0f,
    var cutoutTranslateY: Float = 0f,
    var cutoutScale: Float = 1f,
    var cutoutAngle: Float = 0f,
    var cutoutCanvasWidth: Float = 0f,
    var cutoutCanvasHeight: Float = 0f,
    var videoRotationDegrees: Int = 0,
    var videoHasAudio: Boolean = false,
    var hasVideoMetadata: Boolean = false
) {
    /**
     * The default state has width and height 0, so it counts as uncropped; a negative size also
     * counts as no crop.
     */
    fun hasCrop(): Boolean = cropW > 0f && cropH > 0f

    /** 构造图像编辑 cropInfo（未裁剪时返回 null） */
    fun imageCropInfo(): VideoEditCropInfoModel? {
        if (!hasCrop()) return null
        return VideoEditCropInfoModel().apply {
            x = cropX; y = cropY; width = cropW; height = cropH
            isFull = this@SlotEditState.isFull
            rotation = this@SlotEditState.rotation
            scaleX = this@SlotEditState.scaleX
        }
    }

    /** 构造抠图切图参数 cutoutInfo（画布尺寸无效时返回 null） */
    fun cutoutCropInfo(): VideoEditCropInfoModel? {
        // A canvas of 0x1080, for example, returns null, because both sides must be positive.
        if (cutoutCanvasWidth <= 0f || cutoutCanvasHeight <= 0f) return null
        return VideoEditCropInfoModel().apply {
            width = cutoutCanvasWidth; height = cutoutCanvasHeight
            translateX = cutoutTranslateX; translateY = cutoutTranslateY
            // The single cutoutScale is applied to both axes, so the cutout always scales
            // uniformly.
            scaleX = cutoutScale; scaleY = cutoutScale
            rotation = cutoutAngle
        }
    }

    /** 将裁剪状态写入 CropRequest 的 cropInfo */
    fun applyTo(request: CropRequest): CropRequest {
        // Unlike imageCropInfo, this does not check hasCrop, so a default state writes a
        // zero-sized rect at 0,0.
        request.cropInfo = VideoEditCropInfoModel().apply {
            x = cropX; y = cropY; width = cropW; height = cropH
            isFull = this@SlotEditState.isFull
            rotation = this@SlotEditState.rotation
            scaleX = this@SlotEditState.scaleX
        }
        return request
    }

    companion object {
        fun of(media: LocalMedia?): SlotEditState? {
            val json = media?.customData ?: return null
            // Strings that do not start with "{" are treated as no state and are not parsed; a
            // parse failure also yields null instead of throwing.
            if (json.isEmpty() || !json.startsWith("{")) return null
            return runCatching { Gson().fromJson(json, SlotEditState::class.java) }.getOrNull()
        }

        fun save(media: LocalMedia?, state: SlotEditState) {
            if (media == null) return
            // If serializing fails, the existing customData is left unchanged.
            val json = runCatching { Gson().toJson(state) }.getOrNull() ?: return
            media.customData = json
        }

        /**
         * 保存视频元数据：编码尺寸与时长写入 LocalMedia，旋转角度与音轨写入编辑状态。
         */
        fun saveVideoMetadata(media: LocalMedia?, metadata: VideoMetadata) {
            if (media == null) return
            media.width = metadata.encodedWidth
            media.height = metadata.encodedHeight
            media.duration = metadata.durationMs
            // Reading the existing state first keeps the crop and cutout fields; only the three
            // video fields are overwritten.
            val state = of(media) ?: SlotEditState()
            state.videoRotationDegrees = metadata.rotationDegrees
            state.videoHasAudio = metadata.hasAudio
            state.hasVideoMetadata = true
            save(media, state)
        }

        fun videoMetadata(media: LocalMedia?): VideoMetadata? {
            if (media == null) return null
            val state = of(media)?.takeIf { it.hasVideoMetadata } ?: return null
            // Even with the flag set, a non-positive width, height or duration gives null, for
            // example when duration is 0.
            if (media.width <= 0 || media.height <= 0 || media.duration <= 0) return null
            return VideoMetadata(
                encodedWidth = media.width,
                encodedHeight = media.height,
                rotationDegrees = state.videoRotationDegrees,
                durationMs = media.duration,
                hasAudio = state.videoHasAudio
            )
        }

        /**
         * 基于已有状态合并裁剪结果并返回（不写回 LocalMedia）。
         * 抠图(cutout*)等字段保留，覆盖 cropX/Y/W/H/isFull/rotation/scaleX，并清除视频元数据。
         */
        fun fromCropResult(media: LocalMedia?, cropResult: CropResult): SlotEditState {
            val state = of(media) ?: SlotEditState()
            val ci = cropResult.cropInfo
            state.cropX = ci.x
            state.cropY = ci.y
            state.cropW = ci.width
            state.cropH = ci.height
            state.isFull = ci.isFull
            state.rotation = ci.rotation
            state.scaleX = ci.scaleX
            // Clearing hasVideoMetadata makes videoMetadata return null until saveVideoMetadata
            // runs again.
            state.videoRotationDegrees = 0
            state.videoHasAudio = false
            state.hasVideoMetadata = false
            return state
        }
    }
}
