/*
 * Builds adjust-screen previews from template input slots and produces edited slot copies after a
 * video range is trimmed or after preview metadata and a thumbnail arrive. preview picks the image
 * or video side of a slot and packs its path, aspect, crop and metadata into a
 * MaterialAdjustPreview. cropForPreview and withVideoRange resolve a crop in order: the stored
 * crop, then the crop decoded from defaultVideoInfo, then a centered one. Edits are made on a copy
 * from deepCopySlots and returned, rather than on the passed slot. matches lets
 * withVideoPreviewCache drop a thumbnail result whose slot key, source path or time range no
 * longer fits the slot.
 */
package com.pelrenor.fragment

import com.pelrenor.crop.CropGeometry
import com.pelrenor.crop.VideoMetadata
import com.pelrenor.editor.model.VideoEditCropInfoModel
import com.pelrenor.editor.model.VideoEditCutoutMaterialModel
import com.pelrenor.editor.model.VideoEditImageMaterialModel
import com.pelrenor.editor.model.VideoEditImageOrVideoMaterialModel
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.VideoEditVideoMaterialModel
import com.pelrenor.editor.model.VideoInfoCodec
import com.pelrenor.editor.model.deepCopySlots
import kotlin.math.roundToInt

object MaterialAdjustModel {
    /**
     * Filters by scene visibility first, then keeps only media slots.
     */
    fun visibleSlots(
        slots: List<VideoEditTemplateInputSlotModel>,
        sceneIdentifier: String?,
    ): List<VideoEditTemplateInputSlotModel> =
        MaterialSourceModel.mediaSlots(MaterialSourceModel.visibleSlots(slots, sceneIdentifier))

    /**
     * Every slot gets a preview; a material of any other kind yields one with only the slot key
     * and aspect, no path, crop or metadata.
     */
    fun preview(slot: VideoEditTemplateInputSlotModel): MaterialAdjustPreview {
        val aspect = MaterialSourceModel.aspect(slot)
        return when (val material = slot.material) {
            is VideoEditVideoMaterialModel -> videoPreview(slot.mapKey, material, aspect)
            is VideoEditImageOrVideoMaterialModel ->
                // 1 selects the image, 2 the video; otherwise the video is used when it has a default file.
                when (material.selectedMediaType) {
                    1 ->
                        imagePreview(slot.mapKey, material.imageMaterial, aspect)
                    2 ->
                        videoPreview(slot.mapKey, material.videoMaterial, aspect)
                    else ->
                        material.videoMaterial
                            ?.takeIf { !it.defaultFilePath.isNullOrBlank() }
                            ?.let { videoPreview(slot.mapKey, it, aspect) }
                            ?: imagePreview(slot.mapKey, material.imageMaterial, aspect)
                }
            is VideoEditCutoutMaterialModel ->
                MaterialAdjustPreview(
                    slotKey = slot.mapKey,
                    isVideo = false,
                    path = material.renderPath().takeIf { it.isNotBlank() },
                    aspectWidth = aspect.first,
                    aspectHeight = aspect.second,
                    cropInfo = material.cropInfo?.let(CropGeometry::copyOf),
                    videoMetadata = null,
                    maxDurationSec = 0.0,
                )
            is VideoEditImageMaterialModel -> imagePreview(slot.mapKey, material, aspect)
            else -> MaterialAdjustPreview(slot.mapKey, false, null, aspect.first, aspect.second, null, null, 0.0)
        }
    }

    /**
     * Returns null when the slot has no active video side (see videoMaterial). The stored crop or
     * the one decoded from defaultVideoInfo is normalized to the slot aspect against the display
     * size in metadata; if neither exists, or decoding fails, a crop of that aspect centered in
     * the display size is used.
     */
    fun cropForPreview(
        slot: VideoEditTemplateInputSlotModel,
        metadata: VideoMetadata,
    ): VideoEditCropInfoModel? {
        val material = videoMaterial(slot) ?: return null
        val aspect = MaterialSourceModel.aspect(slot)
        return material.cropInfo
            ?.let {
                CropGeometry.normalizedForAspect(
                    crop = it,
                    sourceWidth = metadata.displayWidth,
                    sourceHeight = metadata.displayHeight,
                    aspectWidth = aspect.first,
                    aspectHeight = aspect.second,
                )
            }
            ?: material.defaultVideoInfo
                .takeIf { it.isNotBlank() }
                ?.let { VideoInfoCodec.decode(it)?.cropInfo }
                ?.let {
                    CropGeometry.normalizedForAspect(
                        crop = it,
                        sourceWidth = metadata.displayWidth,
                        sourceHeight = metadata.displayHeight,
                        aspectWidth = aspect.first,
                        aspectHeight = aspect.second,
                    )
                }
            ?: CropGeometry.centered(
                sourceWidth = metadata.displayWidth,
                sourceHeight = metadata.displayHeight,
                aspectWidth = aspect.first,
                aspectHeight = aspect.second,
            )
    }

    /**
     * Returns null when either bound is not finite, endSec is not after beginSec, the slot has no
     * active video, the range is empty after clamping, or no crop can be found. Example: beginSec
     * -0.5 and endSec 12 on a 10 s source give a stored range of 0 to 10 and videoFpsLength 250 at
     * 25 fps.
     */
    fun withVideoRange(
        source: VideoEditTemplateInputSlotModel,
        beginSec: Double,
        endSec: Double,
        fallbackMetadata: VideoMetadata? = null,
        projectFrameRate: Int = 25,
    ): VideoEditTemplateInputSlotModel? {
        if (!beginSec.isFinite() || !endSec.isFinite() || endSec <= beginSec) return null
        val slot = copy(source)
        val material = videoMaterial(slot) ?: return null
        // The material's own metadata wins over fallbackMetadata; without either, duration falls
        // back to a positive durationMs on the material, and if that is missing too, endSec is not
        // capped.
        val metadata = material.metadata() ?: fallbackMetadata
        val duration = metadata?.durationMs?.let { it / 1000.0 }
            ?: material.durationMs?.takeIf { it > 0 }?.let { it / 1000.0 }
        val sourceBegin = beginSec.coerceAtLeast(0.0)
        val sourceEnd = duration?.let { endSec.coerceAtMost(it) } ?: endSec
        if (sourceEnd <= sourceBegin) return null
        // With metadata the crop is normalized through cropForPreview; without it the stored or
        // decoded crop is used unnormalized, and if none exists the trim is abandoned.
        val crop = metadata?.let { cropForPreview(slot, it) }
            ?: material.cropInfo?.let(CropGeometry::copyOf)
            ?: material.defaultVideoInfo
                .takeIf { it.isNotBlank() }
                ?.let { VideoInfoCodec.decode(it)?.cropInfo }
            ?: return null
        // The new times are set on the crop before CropGeometry.clamp, and the clamped result
        // becomes the stored crop.
        crop.beginTime = sourceBegin
        crop.endTime = sourceEnd
        material.cropInfo = CropGeometry.clamp(crop)
        // Frame count is the range length times the frame rate, rounded, with the rate and the
        // result each at least 1: 2.5 s at 25 fps is 62.5, rounded to 63; 0.01 s gives 0.25,
        // rounded to 0, raised to 1.
        material.videoFpsLength = (
            (sourceEnd - sourceBegin) * projectFrameRate.coerceAtLeast(1)
            ).roundToInt().coerceAtLeast(1)
        // The old thumbnail belongs to the previous range, so it is cleared; withVideoPreviewCache
        // can set a new one later.
        material.thumbnailPath = ""
        metadata?.let { applyMetadata(material, it) }
        // Marking the video side as selected keeps videoMaterial returning it even when the
        // selection was 0.
        if (slot.material is VideoEditImageOrVideoMaterialModel) {
            slot.imageOrVideoMaterial?.selectedMediaType = 2
        }
        return slot
    }

    /**
     * Returns null when the request no longer matches the slot, so a result for an outdated range
     * or source is dropped instead of applied.
     */
    fun withVideoPreviewCache(
        source: VideoEditTemplateInputSlotModel,
        request: MaterialThumbnailRequest,
        metadata: VideoMetadata,
        thumbnailPath: String?,
    ): VideoEditTemplateInputSlotModel? {
        if (!matches(request, source)) return null
        val slot = copy(source)
        val material = videoMaterial(slot) ?: return null
        applyMetadata(material, metadata)
        // A null or blank path is stored as an empty string.
        material.thumbnailPath = thumbnailPath.orEmpty().takeIf { it.isNotBlank() }.orEmpty()
        return slot
    }

    /**
     * True only when the slot key, the active video's engine path and both crop times (within
     * 0.0001 s) match the request; a slot without an active video or without a crop never matches.
     */
    fun matches(
        request: MaterialThumbnailRequest,
        slot: VideoEditTemplateInputSlotModel,
    ): Boolean {
        if (request.slotKey != slot.mapKey) return false
        val material = videoMaterial(slot) ?: return false
        val crop = material.cropInfo ?: return false
        return request.sourcePath == material.enginePath() &&
            sameTime(request.beginSec, crop.beginTime) &&
            sameTime(request.endSec, crop.endTime)
    }

    /**
     * Collects non-blank generated files: render and matting files of images and cutouts, and
     * video thumbnails. Both sides of an image-or-video slot are included whichever is selected,
     * and duplicates collapse in the set.
     */
    fun derivedPaths(slots: List<VideoEditTemplateInputSlotModel>): Set<String> =
        buildSet {
            slots.forEach { slot ->
                when (val material = slot.material) {
                    is VideoEditImageMaterialModel -> addNotBlank(material.renderFilePath)
                    is VideoEditVideoMaterialModel -> addNotBlank(material.thumbnailPath)
                    is VideoEditCutoutMaterialModel -> {
                        addNotBlank(material.renderFilePath)
                        addNotBlank(material.mattingFilePath)
                    }
                    is VideoEditImageOrVideoMaterialModel -> {
                        addNotBlank(material.imageMaterial?.renderFilePath)
                        addNotBlank(material.videoMaterial?.thumbnailPath)
                    }
                }
            }
        }

    /**
     * The video side of an image-or-video slot counts only when it is selected (2), or when
     * nothing is selected (0) and it has a non-blank default file; any other value, including 1,
     * gives null.
     */
    fun videoMaterial(slot: VideoEditTemplateInputSlotModel): VideoEditVideoMaterialModel? =
        when (val material = slot.material) {
            is VideoEditVideoMaterialModel -> material
            is VideoEditImageOrVideoMaterialModel -> material.videoMaterial?.takeIf {
                material.selectedMediaType == 2 ||
                    (material.selectedMediaType == 0 &&
                        it.defaultFilePath.isNotBlank())
            }
            else -> null
        }

    /**
     * The crop prefers effectiveCropInfo, then the crop decoded from defaultVideoInfo. A null
     * material still gives a video preview, with no path, crop or metadata and maxDurationSec 0.
     */
    private fun videoPreview(
        slotKey: String,
        material: VideoEditVideoMaterialModel?,
        aspect: Pair<Float, Float>,
    ): MaterialAdjustPreview {
        val crop = material?.effectiveCropInfo()
            ?: material?.defaultVideoInfo
                ?.takeIf { it.isNotBlank() }
                ?.let { VideoInfoCodec.decode(it)?.cropInfo }
        return MaterialAdjustPreview(
            slotKey = slotKey,
            isVideo = true,
            path = material?.enginePath()?.takeIf { it.isNotBlank() },
            aspectWidth = aspect.first,
            aspectHeight = aspect.second,
            cropInfo = crop?.let(CropGeometry::copyOf),
            videoMetadata = material?.metadata(),
            maxDurationSec = material?.maxDuration ?: 0.0,
        )
    }

    /**
     * A null material gives an image preview with only the slot key and aspect.
     */
    private fun imagePreview(
        slotKey: String,
        material: VideoEditImageMaterialModel?,
        aspect: Pair<Float, Float>,
    ): MaterialAdjustPreview =
        MaterialAdjustPreview(
            slotKey = slotKey,
            isVideo = false,
            path = material?.renderPath()?.takeIf { it.isNotBlank() },
            aspectWidth = aspect.first,
            aspectHeight = aspect.second,
            cropInfo = material?.cropInfo?.let(CropGeometry::copyOf),
            videoMetadata = null,
            maxDurationSec = 0.0,
        )

    /**
     * Stores the encoded size, not the display size, next to rotation, duration and the audio
     * flag; display size is used only for crop normalization in cropForPreview.
     */
    private fun applyMetadata(
        material: VideoEditVideoMaterialModel,
        metadata: VideoMetadata,
    ) {
        material.videoWidth = metadata.encodedWidth
        material.videoHeight = metadata.encodedHeight
        material.rotationDegrees = metadata.rotationDegrees
        material.durationMs = metadata.durationMs
        material.hasAudio = metadata.hasAudio
    }

    /**
     * deepCopySlots works on lists, so the single slot is wrapped and unwrapped.
     */
    private fun copy(source: VideoEditTemplateInputSlotModel): VideoEditTemplateInputSlotModel =
        listOf(source).deepCopySlots().first()

    /**
     * Times within 0.0001 s count as equal, so 1.00005 and 1.0 match.
     */
    private fun sameTime(
        first: Double,
        second: Double,
    ): Boolean = kotlin.math.abs(first - second) < 0.0001

    private fun MutableSet<String>.addNotBlank(path: String?) {
        path?.takeIf { it.isNotBlank() }?.let(::add)
    }
}
