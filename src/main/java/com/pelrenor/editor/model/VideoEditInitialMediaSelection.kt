/*
 * Turns an optional picker LocalMedia into the starting state of one editable template slot by
 * writing paths, crop and video metadata into image, cutout or video material models. from maps
 * null media to one shared EMPTY instance, so every method then relies only on the paths and
 * video-info strings its caller passes. The media's own data is preferred: the sandbox source
 * path, SlotEditState crop and metadata, and the media's video info. Caller values and defaults
 * are used only when that data is absent.
 */
package com.pelrenor.editor.model

import com.pelrenor.crop.CropGeometry
import com.pelrenor.crop.SlotEditState
import com.pelrenor.crop.VideoMetadataReader
import com.pelrenor.util.MediaFileType
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaSandboxGroups

/** Structured image/video initialization input for one editable template slot. */
class VideoEditInitialMediaSelection private constructor(private val media: LocalMedia?) {
    val videoInfo: String
        get() = media?.videoInfo ?: ""

    val videoThumbnailPath: String
        get() = media?.videoThumbnailPath ?: ""

    fun originalPath(renderPath: String): String {
        // An empty render path or a template placeholder image has no user original, so the result
        // is "". Otherwise the sandbox source path is used, with the render path as fallback.
        if (renderPath.isEmpty() || VideoEditImageMaterialModel.isTemplatePlaceholderImagePath(renderPath)) return ""
        return LocalMediaSandboxGroups.sourcePath(media) ?: renderPath
    }

    /**
     * Evidence is checked from strongest to weakest: MIME type, then the file extension of
     * realPath (or path when realPath is empty), then whether video info exists. Without media,
     * only the given path and fallback info decide.
     */
    fun isVideo(path: String, fallbackVideoInfo: String): Boolean {
        if (media != null) {
            if (PictureMimeType.isHasVideo(media.mimeType)) return true
            if (PictureMimeType.isHasImage(media.mimeType)) return false
            val raw = media.realPath.orEmpty().ifEmpty { media.path.orEmpty() }
            if (MediaFileType.isVideoPath(raw)) return true
            if (MediaFileType.isImagePath(raw)) return false
            return !media.videoInfo.isNullOrEmpty()
        }
        if (MediaFileType.isVideoPath(path)) return true
        if (MediaFileType.isImagePath(path)) return false
        return fallbackVideoInfo.isNotEmpty()
    }

    fun resolvedVideoInfo(path: String, fallbackVideoInfo: String): String {
        // Image selections yield "". For videos, the media's own info wins and fallbackVideoInfo
        // is used only when that info is empty.
        if (!isVideo(path, fallbackVideoInfo)) return ""
        val info = videoInfo
        return info.ifEmpty { fallbackVideoInfo }
    }

    fun applyToImage(
        material: VideoEditImageMaterialModel,
        renderPath: String,
        isLegacyUserSelection: Boolean
    ) {
        material.renderFilePath = renderPath
        material.originalFilePath = originalPath(renderPath)
        // An empty render path clears the crop, a legacy user selection gets a unit-sized crop,
        // and any other case takes the slot-state crop, which may be null.
        material.cropInfo = when {
            renderPath.isEmpty() -> null
            isLegacyUserSelection -> fullCrop()
            else -> imageCropInfo()
        }
    }

    fun applyToCutout(material: VideoEditCutoutMaterialModel, renderPath: String) {
        material.renderFilePath = renderPath
        material.originalFilePath = originalPath(renderPath)
        if (renderPath.isEmpty()) return

        // Without slot edit state, only the paths change; the material's matting path and crop
        // stay as they were.
        val state = SlotEditState.of(media) ?: return
        if (state.mattingPath.isNullOrEmpty().not()) material.mattingFilePath = state.mattingPath
        // A crop is written only if some value differs from neutral (no matting, zero canvas, zero
        // translation, scale 1, angle 0). The single cutout scale is applied to both axes.
        if (state.mattingPath.isNullOrEmpty().not() || state.cutoutCanvasWidth > 0f ||
            state.cutoutCanvasHeight > 0f || state.cutoutTranslateX != 0f ||
            state.cutoutTranslateY != 0f || state.cutoutScale != 1f || state.cutoutAngle != 0f
        ) {
            material.cropInfo = VideoEditCropInfoModel().apply {
                width = state.cutoutCanvasWidth
                height = state.cutoutCanvasHeight
                translateX = state.cutoutTranslateX
                translateY = state.cutoutTranslateY
                scaleX = state.cutoutScale
                scaleY = state.cutoutScale
                rotation = state.cutoutAngle
            }
        }
    }

    fun applyToVideo(
        material: VideoEditVideoMaterialModel,
        userPath: String,
        userVideoInfo: String,
        readLegacyMetadata: Boolean
    ) {
        material.originalFilePath = userPath
        if (userPath.isEmpty()) return

        // Slot-state metadata comes first, and the file is read only when readLegacyMetadata is
        // set.
        val metadata = SlotEditState.videoMetadata(media)
            ?: if (readLegacyMetadata) VideoMetadataReader.readFile(userPath) else null
        val decoded = userVideoInfo.takeIf { it.isNotEmpty() }
            ?.let(VideoInfoCodec::decode)
        // A crop decoded from the user's video info wins; otherwise a crop centred on the display
        // size at the material's aspect is built.
        if (decoded != null) {
            material.cropInfo = decoded.cropInfo
        } else if (metadata != null) {
            material.cropInfo = CropGeometry.centered(
                metadata.displayWidth,
                metadata.displayHeight,
                material.aspectWidth,
                material.aspectHeight
            ).also {
                it.beginTime = 0.0
                // Converts milliseconds to seconds and caps the result: 45000 ms with maxDuration
                // 30.0 gives minOf(45.0, 30.0) = 30.0.
                it.endTime = minOf(metadata.durationMs / 1000.0, material.maxDuration)
            }
        }

        // Size, rotation, duration and audio are copied whenever metadata exists, even when the
        // crop came from decoded info.
        if (metadata != null) {
            material.videoWidth = metadata.encodedWidth
            material.videoHeight = metadata.encodedHeight
            material.rotationDegrees = metadata.rotationDegrees
            material.durationMs = metadata.durationMs
            material.hasAudio = metadata.hasAudio
        }
    }

    private fun imageCropInfo(): VideoEditCropInfoModel? {
        val state = SlotEditState.of(media) ?: return null
        // Returns null unless the state holds a crop or is marked full.
        if (!state.hasCrop() && !state.isFull) return null
        return VideoEditCropInfoModel().also { crop ->
            crop.x = state.cropX
            crop.y = state.cropY
            crop.width = state.cropW
            crop.height = state.cropH
            crop.isFull = state.isFull
            crop.rotation = state.rotation
            crop.scaleX = state.scaleX
            // Only the horizontal scale comes from state; vertical scale is fixed at 1.
            crop.scaleY = 1f
        }
    }

    private fun fullCrop(): VideoEditCropInfoModel = VideoEditCropInfoModel().apply {
        width = 1f
        height = 1f
    }

    companion object {
        /**
         * Shared by every null input; it has no media, so its getters return "".
         */
        private val EMPTY = VideoEditInitialMediaSelection(null)

        fun from(media: LocalMedia?): VideoEditInitialMediaSelection {
            return if (media == null) EMPTY else VideoEditInitialMediaSelection(media)
        }
    }
}
