/*
 * Maps template input slots and their materials onto PictureSelector settings, edit-backend
 * routing, crop requests and rebuilt LocalMedia objects, and keeps no state of its own. The slot's
 * materialType codes drive the branching in selectorSlot and editKind. aspect resolves a positive
 * width/height pair, and that pair feeds selector configs, crop requests and restored media sizes.
 * The private image and video accessors return either a dedicated material or the matching half of
 * an image-or-video material. Restore builders rebuild LocalMedia from stored paths and attach
 * saved edit state through SlotEditState.
 */
package com.pelrenor.fragment

import com.pelrenor.crop.CropRequest
import com.pelrenor.crop.MaterialEditCoordinator
import com.pelrenor.crop.SlotEditState
import com.pelrenor.crop.VideoMetadata
import com.pelrenor.editor.model.VideoEditCropInfoModel
import com.pelrenor.editor.model.VideoEditCutoutMaterialModel
import com.pelrenor.editor.model.VideoEditImageMaterialModel
import com.pelrenor.editor.model.VideoEditImageOrVideoMaterialModel
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.VideoEditVideoMaterialModel
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia

/**
 * VideoEdit 素材到业务层共享类型的无状态映射。
 */
object MaterialSourceModel {

    /**
     * 槽位媒体的目标编辑路径。
     */
    enum class EditKind { IMAGE, VIDEO, CUTOUT }

    /**
     * 单槽位 PictureSelector 配置的输入参数。
     */
    data class SelectorSlot(
        val slotKey: String,
        val aspectWidth: Float,
        val aspectHeight: Float,
        val mimeType: Int,
        val maxDurationSec: Double,
        val allowShorterVideo: Boolean,
        val isCutout: Boolean,
    )

    /** 按场景过滤 [slots]（"无场景标识"视为全部可见）。 */
    fun visibleSlots(
        slots: List<VideoEditTemplateInputSlotModel>,
        sceneIdentifier: String?,
    ): List<VideoEditTemplateInputSlotModel> {
        /**
         * A null or blank scene returns the input list unfiltered. Otherwise only exact matches
         * survive, so scene "a" drops slots whose sceneIdentifier is null or "b".
         */
        val scene = sceneIdentifier?.takeIf { it.isNotBlank() } ?: return slots
        return slots.filter { it.sceneIdentifier == scene }
    }

    /** 摒除所有 NONE 素材类型槽位。 */
    fun mediaSlots(
        slots: List<VideoEditTemplateInputSlotModel>,
    ): List<VideoEditTemplateInputSlotModel> =
        slots.filter { it.materialType != 0 }

    /** 将所有可见媒体槽位合并到 PictureSelector mimeType；混合/未知→全部。 */
    fun batchSelectorMimeType(
        slots: List<VideoEditTemplateInputSlotModel>,
    ): Int {
        val media = mediaSlots(slots)
        // With no media slots at all, the selector falls back to allowing every media type.
        if (media.isEmpty()) return SelectMimeType.ofAll()

        // Both flags start true, and each slot can only clear one of them. One image slot plus one
        // video slot clears both and yields ofAll. A type 4 slot maps to ofAll and hits the early
        // return.
        var allImage = true
        var allVideo = true
        for (slot in media) {
            when (selectorSlot(slot).mimeType) {
                SelectMimeType.ofImage() -> allVideo = false
                SelectMimeType.ofVideo() -> allImage = false
                else -> return SelectMimeType.ofAll()
            }
        }
        return when {
            allImage -> SelectMimeType.ofImage()
            allVideo -> SelectMimeType.ofVideo()
            else -> SelectMimeType.ofAll()
        }
    }

    /** 将槽位映射到选择器侧配置（无需媒体）。 */
    fun selectorSlot(slot: VideoEditTemplateInputSlotModel): SelectorSlot {
        val aspect = aspect(slot)
        // Codes 1 (image) and 3 (cutout) both open an image picker. Code 4 allows any media. Any
        // other code, including 0, defaults to image.
        val mimeType = when (slot.materialType) {
            1 -> SelectMimeType.ofImage()
            2 -> SelectMimeType.ofVideo()
            3 -> SelectMimeType.ofImage()
            4 -> SelectMimeType.ofAll()
            else -> SelectMimeType.ofImage()
        }
        // Duration limits come from video(slot), so image and cutout slots get 0.0 and false. A
        // type 4 slot uses its video half's settings.
        return SelectorSlot(
            slotKey = slot.mapKey,
            aspectWidth = aspect.first,
            aspectHeight = aspect.second,
            mimeType = mimeType,
            maxDurationSec = video(slot)?.maxDuration ?: 0.0,
            allowShorterVideo = video(slot)?.allowShorterVideo == true,
            isCutout = slot.materialType == 3,
        )
    }

    /** 编辑路由：对此槽位的已选媒体使用哪个编辑后端。 */
    fun editKind(slot: VideoEditTemplateInputSlotModel): EditKind = when (slot.materialType) {
        2 -> EditKind.VIDEO
        3 -> EditKind.CUTOUT
        // For image-or-video slots, an explicit selectedMediaType wins. Without one, a non-blank
        // original video path implies video, and anything else routes to the image editor.
        4 -> when {
            slot.imageOrVideoMaterial?.selectedMediaType == 2 -> EditKind.VIDEO
            slot.imageOrVideoMaterial?.selectedMediaType == 1 -> EditKind.IMAGE
            slot.imageOrVideoMaterial?.videoMaterial?.originalFilePath?.isNotBlank() == true ->
                EditKind.VIDEO
            else -> EditKind.IMAGE
        }
        else -> EditKind.IMAGE
    }

    /** 用于图片槽位的 CropRequest；素材缺失时为 null。 */
    fun imageRequest(
        slot: VideoEditTemplateInputSlotModel,
    ): CropRequest? {
        // Returns null when there is no image material or its edit source path is blank. The null
        // argument leaves the request's fifth parameter unset, and the stored cropInfo is passed
        // through.
        val image = image(slot) ?: return null
        val source = image.editSourcePath()?.takeIf { it.isNotBlank() } ?: return null
        val aspect = aspect(slot)
        return MaterialEditCoordinator.imageRequest(
            slot.mapKey,
            source,
            aspect.first,
            aspect.second,
            null,
            image.cropInfo,
        )
    }

    /** 用于视频槽位的视频 CropRequest。 */
    fun videoRequest(
        slot: VideoEditTemplateInputSlotModel,
    ): CropRequest? {
        val video = video(slot) ?: return null
        // Unlike the image path, a blank engine videoInfo is passed as null rather than as an
        // empty string.
        val source = video.enginePath()?.takeIf { it.isNotBlank() } ?: return null
        val aspect = aspect(slot)
        return MaterialEditCoordinator.videoRequest(
            slotKey = slot.mapKey,
            sourcePath = source,
            aspectWidth = aspect.first,
            aspectHeight = aspect.second,
            maxDurationSec = video.maxDuration,
            videoInfo = video.engineVideoInfo()?.takeIf { it.isNotBlank() },
            cropInfo = video.effectiveCropInfo(),
            videoMetadata = video.metadata(),
        )
    }

    /** 已选择此槽位的媒体，构建为 PictureSelector [LocalMedia]。 */
    fun selectorMedia(slot: VideoEditTemplateInputSlotModel): LocalMedia? {
        // Slots without user media yield null. config is needed only for its aspect values, which
        // become the restored media's width and height.
        if (!slot.hasUserMedia) return null
        val config = selectorSlot(slot)
        return when (editKind(slot)) {
            EditKind.IMAGE -> {
                val image = image(slot) ?: return null
                // toInt truncates and coerceAtLeast keeps each side at least 1. An aspect of 16f
                // by 9f becomes 16 by 9, while 0.5f becomes 0 and then 1.
                restoreImageMedia(
                    originalPath = image.originalFilePath?.takeIf { it.isNotBlank() } ?: return null,
                    aspectWidth = config.aspectWidth.toInt().coerceAtLeast(1),
                    aspectHeight = config.aspectHeight.toInt().coerceAtLeast(1),
                    renderPath = image.renderFilePath,
                    cropInfo = image.cropInfo,
                )
            }
            EditKind.VIDEO -> {
                val video = video(slot) ?: return null
                val m = restoreVideoMedia(
                    originalPath = video.originalFilePath?.takeIf { it.isNotBlank() } ?: return null,
                    videoInfo = video.engineVideoInfo(),
                    thumbnailPath = video.thumbnailPath,
                    metadata = video.metadata(),
                )
                // restoreVideoMedia does not set a duration, so the stored millisecond duration is
                // copied here.
                m.duration = video.durationMs
                m
            }
            EditKind.CUTOUT -> {
                // Cutout media is read from slot.cutoutMaterial rather than from slot.material.
                val cutout = slot.cutoutMaterial ?: return null
                restoreCutoutMedia(
                    originalPath = cutout.originalFilePath?.takeIf { it.isNotBlank() } ?: return null,
                    aspectWidth = config.aspectWidth.toInt().coerceAtLeast(1),
                    aspectHeight = config.aspectHeight.toInt().coerceAtLeast(1),
                    renderPath = cutout.renderFilePath,
                    cutoutMaterial = cutout,
                )
            }
        }
    }

    /**
     * 此槽位的归一化宽×高。模型无效时为 (1,1)。
     */
    fun aspect(slot: VideoEditTemplateInputSlotModel): Pair<Float, Float> {
        val material = slot.material
        // The when yields null for unrecognised material types, or when both halves of an
        // image-or-video material are invalid. The trailing elvis then substitutes (1,1).
        val picked: Pair<Float, Float> = when (material) {
            is VideoEditImageMaterialModel -> material.aspectWidth to material.aspectHeight
            is VideoEditVideoMaterialModel -> material.aspectWidth to material.aspectHeight
            is VideoEditCutoutMaterialModel -> material.aspectWidth to material.aspectHeight
            is VideoEditImageOrVideoMaterialModel -> {
                val img = material.imageMaterial
                val vid = material.videoMaterial
                val imgAspect = img?.let { validAspect(it.aspectWidth, it.aspectHeight) }
                val vidAspect = vid?.let { validAspect(it.aspectWidth, it.aspectHeight) }
                // Each branch prefers one half's valid aspect and falls back to the other half.
                // Both can be null, and the outer default then applies.
                when (material.selectedMediaType) {
                    1 -> {
                        imgAspect ?: vidAspect
                    }
                    2 -> {
                        vidAspect ?: imgAspect
                    }
                    else -> {
                        // With no explicit selection, a picked video file takes priority, then a
                        // picked or rendered image. Then comes a video-only default file, and
                        // finally the image side.
                        if (vid != null && vid.originalFilePath?.isNotBlank() == true) {
                            // pick 文件可分辨时优先视频宽高比。
                            vidAspect ?: imgAspect
                        } else if (img != null && (img.originalFilePath?.isNotBlank() == true || img.renderFilePath?.isNotBlank() == true)) {
                            // 有图片 pick 时优先图片宽高比。
                            imgAspect ?: vidAspect
                        } else if (vid != null && vid.defaultFilePath?.isNotBlank() == true && img?.defaultFilePath.isNullOrBlank()) {
                            // This branch applies only when the video has a default file and the
                            // image has none. If both have defaults, the image side wins.
                            vidAspect ?: imgAspect
                        } else {
                            // 未分辨 → 选择图片路径。
                            imgAspect ?: vidAspect
                        }
                    }
                }
            }
            else -> null
        } ?: (1f to 1f)
        // Dedicated materials skip validAspect, so each side is guarded here separately. For
        // example, (0, 9) becomes (1, 9).
        return picked.first.takeIf { it > 0f }.orOne() to
            picked.second.takeIf { it > 0f }.orOne()
    }

    private fun Float?.orOne(): Float = this ?: 1f

    /**
     * Rejects the pair unless both sides are positive, which lets the image-or-video branch fall
     * back to the other half's aspect.
     */
    private fun validAspect(width: Float, height: Float): Pair<Float, Float>? {
        if (width > 0f && height > 0f) return width to height
        return null
    }

    // ------------------------------------------------------------------
    // 内部：素材访问与 LocalMedia 恢复构建器。
    // ------------------------------------------------------------------

    private fun image(slot: VideoEditTemplateInputSlotModel): VideoEditImageMaterialModel? =
        when (val m = slot.material) {
            is VideoEditImageMaterialModel -> m
            is VideoEditImageOrVideoMaterialModel -> m.imageMaterial
            else -> null
        }

    /**
     * Mirrors image(): a type 4 slot exposes its video half, and image-only or cutout materials
     * give null.
     */
    private fun video(slot: VideoEditTemplateInputSlotModel): VideoEditVideoMaterialModel? =
        when (val m = slot.material) {
            is VideoEditVideoMaterialModel -> m
            is VideoEditImageOrVideoMaterialModel -> m.videoMaterial
            else -> null
        }

    private fun restoreImageMedia(
        originalPath: String,
        aspectWidth: Int,
        aspectHeight: Int,
        renderPath: String?,
        cropInfo: VideoEditCropInfoModel?,
    ): LocalMedia {
        // All three path fields point at the original file. The MIME type is fixed as image/jpeg,
        // and width and height hold aspect ratio values rather than pixel sizes.
        val m = LocalMedia()
        m.path = originalPath
        m.realPath = originalPath
        m.originalPath = originalPath
        m.mimeType = "image/jpeg"
        m.width = aspectWidth
        m.height = aspectHeight
        // The rendered output is recorded as cutPath only when it exists and differs from the
        // original.
        if (!renderPath.isNullOrEmpty() && renderPath != originalPath) m.cutPath = renderPath
        if (cropInfo != null) {
            // Only the sign of scaleX is kept: any negative value is stored as -1 (mirrored), and
            // everything else as 1.
            SlotEditState.save(m, SlotEditState(
                cropX = cropInfo.x,
                cropY = cropInfo.y,
                cropW = cropInfo.width,
                cropH = cropInfo.height,
                isFull = cropInfo.isFull,
                rotation = cropInfo.rotation,
                scaleX = if (cropInfo.scaleX < 0f) -1f else 1f,
            ))
        }
        return m
    }

    private fun restoreCutoutMedia(
        originalPath: String,
        aspectWidth: Int,
        aspectHeight: Int,
        renderPath: String?,
        cutoutMaterial: VideoEditCutoutMaterialModel,
    ): LocalMedia {
        // Null cropInfo keeps the image crop state from being saved. The cutout state below is
        // then saved onto the same media.
        val m = restoreImageMedia(originalPath, aspectWidth, aspectHeight, renderPath, null)
        // For cutouts the crop fields are read as placement: translation, scale, rotation angle
        // and canvas size.
        val copy = cutoutMaterial.cropInfo
        val mattingPath = cutoutMaterial.mattingFilePath
        // Missing values default to zero, except scale, where a missing or non-positive value
        // becomes 1.
        SlotEditState.save(m, SlotEditState(
            mattingPath = mattingPath,
            cutoutTranslateX = copy?.translateX ?: 0f,
            cutoutTranslateY = copy?.translateY ?: 0f,
            cutoutScale = copy?.scaleX?.takeIf { it > 0f } ?: 1f,
            cutoutAngle = copy?.rotation ?: 0f,
            cutoutCanvasWidth = copy?.width ?: 0f,
            cutoutCanvasHeight = copy?.height ?: 0f,
        ))
        return m
    }

    private fun restoreVideoMedia(
        originalPath: String,
        videoInfo: String?,
        thumbnailPath: String?,
        metadata: VideoMetadata?,
    ): LocalMedia {
        val m = LocalMedia()
        m.path = originalPath
        m.realPath = originalPath
        m.originalPath = originalPath
        m.mimeType = "video/mp4"
        m.videoInfo = videoInfo
        // A null thumbnail is stored as an empty string. Video metadata is attached only when
        // present.
        m.videoThumbnailPath = thumbnailPath ?: ""
        if (metadata != null) {
            SlotEditState.saveVideoMetadata(m, metadata)
        }
        return m
    }
}
