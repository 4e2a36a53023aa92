/*
 * Walks a project's material slots and brings each image, cutout or video material's crop and
 * derived files in line with the slot's aspect. repairLegacy is best-effort: it skips cutouts and
 * returns quietly when a source, size or metadata cannot be read. prepareForSave is strict: it
 * throws IOException when a needed source, metadata or render output is missing, and clears the
 * legacy-recovery flag only after every slot is handled. Image-or-video slots dispatch on
 * selectedMediaType 1 (image) or 2 (video), and any other value is skipped. Both passes change the
 * material models in place, writing new crops and render or thumbnail paths that point at freshly
 * created temporary files.
 */
package com.pelrenor.draft

import android.content.Context
import com.pelrenor.crop.CropGeometry
import com.pelrenor.crop.ImageCropRenderer
import com.pelrenor.crop.SlotEditState
import com.pelrenor.crop.VideoMetadataReader
import com.pelrenor.crop.VideoThumbnailRenderer
import com.pelrenor.editor.EditorTemporaryFiles
import com.pelrenor.editor.model.VideoEditCropInfoModel
import com.pelrenor.editor.model.VideoEditCutoutMaterialModel
import com.pelrenor.editor.model.VideoEditImageMaterialModel
import com.pelrenor.editor.model.VideoEditImageOrVideoMaterialModel
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.editor.model.VideoEditVideoMaterialModel
import com.pelrenor.selectorbridge.MaterialMediaProcessor
import com.pelrenor.util.TemplateImageSizeConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.IOException
import kotlin.math.abs

internal object DraftCropRepairer {

    /**
     * Repairs only image and video materials, and never replaces a crop unless the new render
     * succeeded.
     */
    fun repairLegacy(context: Context, project: VideoEditProjectModel) {
        project.materialSlots.forEach { slot ->
            val material = slot.material
            when (material) {
                is VideoEditImageMaterialModel -> repairImage(context, slot.mapKey, material)
                is VideoEditVideoMaterialModel -> repairVideo(context, material)
                is VideoEditImageOrVideoMaterialModel -> {
                    if (material.selectedMediaType == 1) {
                        material.imageMaterial?.let { repairImage(context, slot.mapKey, it) }
                    } else if (material.selectedMediaType == 2) {
                        material.videoMaterial?.let { repairVideo(context, it) }
                    }
                }
            }
        }
    }

    fun prepareForSave(context: Context, project: VideoEditProjectModel) {
        project.materialSlots.forEach { slot ->
            when (val material = slot.material) {
                is VideoEditImageMaterialModel -> prepareImage(context, slot.mapKey, material)
                is VideoEditCutoutMaterialModel -> prepareCutout(context, slot.mapKey, material)
                is VideoEditVideoMaterialModel -> prepareVideo(context, material)
                is VideoEditImageOrVideoMaterialModel -> when (material.selectedMediaType) {
                    1 -> material.imageMaterial?.let { prepareImage(context, slot.mapKey, it) }
                    2 -> material.videoMaterial?.let { prepareVideo(context, it) }
                }
            }
        }
        // Reached only if no slot threw, so the flag is cleared only after a complete pass over
        // all slots.
        project.isRecoveredFromLegacyRenderPlist = false
    }

    private fun prepareImage(
        context: Context,
        slotKey: String,
        material: VideoEditImageMaterialModel
    ) {
        // Skips materials with no path at all and images the user never picked, so template
        // defaults are left as they are.
        if ((material.defaultFilePath.isBlank() &&
                material.originalFilePath.isBlank() &&
                material.renderFilePath.isBlank()) ||
            !material.hasUserSelectedImage
        ) return
        // A path counts as ready only when it names a non-empty regular file.
        val currentReady = isReadyFile(material.renderFilePath)
        // An untouched, already rendered original needs no work.
        if (currentReady &&
            material.cropInfo == null &&
            material.originalFilePath == material.renderFilePath
        ) return
        // Unlike the early return above, a blank edit source at this point is an error rather than
        // a skip.
        val source = material.editSourcePath()
            .ifBlank { throw IOException("图片素材源为空: $slotKey") }
        val size = ImageCropRenderer.readOrientedSize(context, source)
            ?: throw IOException("图片素材无法读取: $source")
        val sourceWidth = size.first.toInt()
        val sourceHeight = size.second.toInt()
        // Uses the size after the crop's rotation: a 4000×3000 source with rotation 90 becomes
        // 3000×4000, and that is the size the aspect check compares against.
        val orientedWidth = rotatedSize(
            sourceWidth,
            sourceHeight,
            material.cropInfo?.rotation ?: 0f
        ).first.toInt()
        val orientedHeight = rotatedSize(
            sourceWidth,
            sourceHeight,
            material.cropInfo?.rotation ?: 0f
        ).second.toInt()
        val aspectCompatible = CropGeometry.isAspectCompatible(
            material.cropInfo,
            orientedWidth,
            orientedHeight,
            material.aspectWidth,
            material.aspectHeight
        )
        val normalized = if (aspectCompatible) {
            material.cropInfo!!
        } else {
            // The rebuilt crop is stored on the material at once, even if the render below later
            // fails.
            CropGeometry.normalizedForAspect(
                material.cropInfo,
                orientedWidth,
                orientedHeight,
                material.aspectWidth,
                material.aspectHeight
            ).also { material.cropInfo = it }
        }
        // An existing render is kept only when the crop needed no change; a normalized crop always
        // forces a new render.
        if (currentReady && aspectCompatible) return
        val output = EditorTemporaryFiles.createFile(
            context,
            "draft_image",
            "jpg"
        )
        val rendered = MaterialMediaProcessor.renderImage(
            context,
            source,
            normalized,
            material.aspectWidth,
            material.aspectHeight,
            TemplateImageSizeConfig.getMaxEdge(context),
            output.absolutePath
        )
        // Throws before renderFilePath is touched, so a failed render leaves the previous path on
        // the material.
        if (!rendered) throw IOException("图片裁剪产物生成失败: $slotKey")
        material.renderFilePath = output.absolutePath
    }

    /**
     * Materials with no original path are skipped without error.
     */
    private fun prepareVideo(context: Context, material: VideoEditVideoMaterialModel) {
        if (material.originalFilePath.isBlank()) return
        val source = material.enginePath()
            .ifBlank { throw IOException("视频素材源为空") }
        // Cached metadata is used first; otherwise it is read from the file, and its encoded size,
        // rotation, duration and audio flag are copied onto the material so later calls can reuse
        // them.
        val metadata = material.metadata()
            ?: VideoMetadataReader.read(context, source)
                ?.also { read ->
                    material.videoWidth = read.encodedWidth
                    material.videoHeight = read.encodedHeight
                    material.rotationDegrees = read.rotationDegrees
                    material.durationMs = read.durationMs
                    material.hasAudio = read.hasAudio
                }
                ?: throw IOException("视频元数据读取失败: $source")
        // Checked against the crop as it was before normalization.
        val aspectCompatible = CropGeometry.isAspectCompatible(
            material.cropInfo,
            metadata.displayWidth,
            metadata.displayHeight,
            material.aspectWidth,
            material.aspectHeight
        )
        // A missing crop becomes a centered one that starts at the clip's beginning: a 12000 ms
        // video with maxDuration 5.0 gets beginTime 0.0 and endTime 5.0, while maxDuration 0 keeps
        // all 12.0 seconds.
        val crop = if (material.cropInfo == null) {
            CropGeometry.centered(
                metadata.displayWidth,
                metadata.displayHeight,
                material.aspectWidth,
                material.aspectHeight
            ).apply {
                val fullDuration = metadata.durationMs / 1000.0
                val clippedDuration = if (material.maxDuration > 0.0) {
                    minOf(fullDuration, material.maxDuration)
                } else {
                    fullDuration
                }
                beginTime = 0.0
                endTime = clippedDuration
            }
        } else {
            CropGeometry.normalizedForAspect(
                material.cropInfo,
                metadata.displayWidth,
                metadata.displayHeight,
                material.aspectWidth,
                material.aspectHeight
            )
        }
        material.cropInfo = crop
        // Keeps the thumbnail only if it exists and the earlier crop already fit; otherwise a new
        // one is rendered from the final crop.
        if (isReadyFile(material.thumbnailPath) && aspectCompatible) return
        val thumbnail = VideoThumbnailRenderer.render(context, source, metadata, crop)
        if (!isReadyFile(thumbnail)) throw IOException("视频缩略图生成失败: $source")
        // isReadyFile returns false for null, so thumbnail is non-null by the time this line runs.
        material.thumbnailPath = thumbnail!!
    }

    private fun prepareCutout(
        context: Context,
        slotKey: String,
        material: VideoEditCutoutMaterialModel
    ) {
        // Readiness is captured before processing and decides which outputs the new result may
        // fill.
        val renderReady = isReadyFile(material.renderFilePath)
        val mattingReady = isReadyFile(material.mattingFilePath)
        if (!shouldProcessCutout(material, renderReady, mattingReady)) return
        val source = material.editSourcePath()
            .ifBlank { throw IOException("抠像素材源为空: $slotKey") }
        val output = EditorTemporaryFiles.createFile(context, "draft_cutout", "png")
        // Wraps the edit source so the media processor and SlotEditState can read it; path and
        // realPath both name the same file.
        val media = LocalMedia().apply {
            path = source
            realPath = source
            mimeType = "image/*"
        }
        // The float aspect values are truncated to whole numbers here.
        val rendered = MaterialMediaProcessor.processDefaultCutout(
            context,
            media,
            material.aspectWidth.toInt(),
            material.aspectHeight.toInt(),
            output.absolutePath
        )
        if (!rendered) throw IOException("抠像产物生成失败: $slotKey")
        val state = SlotEditState.of(media)
            ?: throw IOException("抠像状态生成失败: $slotKey")
        // An existing matting file is kept; the processed one fills it only when it is missing.
        if (!mattingReady) material.mattingFilePath = state.mattingPath
        // Cutout geometry becomes the crop only when none exists, with one scale applied to both
        // axes.
        if (material.cropInfo == null) {
            val crop = VideoEditCropInfoModel()
            crop.width = state.cutoutCanvasWidth
            crop.height = state.cutoutCanvasHeight
            crop.translateX = state.cutoutTranslateX
            crop.translateY = state.cutoutTranslateY
            crop.scaleX = state.cutoutScale
            crop.scaleY = state.cutoutScale
            crop.rotation = state.cutoutAngle
            material.cropInfo = crop
        }
        // An existing render wins, and the new output is deleted so it does not remain as an
        // unused temporary file.
        if (!renderReady) {
            material.renderFilePath = output.absolutePath
        } else {
            output.delete()
        }
        // Whichever source each path came from, both files must exist and be non-empty, or the
        // slot fails.
        if (!isReadyFile(material.renderFilePath) ||
            !isReadyFile(material.mattingFilePath)
        ) {
            throw IOException("抠像必要资源缺失: $slotKey")
        }
    }

    /**
     * Only fills a missing thumbnail; it returns without changes if metadata, the effective crop
     * or the render is unavailable, and it does not store the metadata it reads.
     */
    private fun repairVideo(context: Context, material: VideoEditVideoMaterialModel) {
        val source = material.enginePath()
        if (source.isBlank() || isReadyFile(material.thumbnailPath)) return
        val metadata = material.metadata()
            ?: VideoMetadataReader.read(context, source)
            ?: return
        val crop = material.effectiveCropInfo() ?: return
        val thumbnail = VideoThumbnailRenderer.render(context, source, metadata, crop)
            ?: return
        material.thumbnailPath = thumbnail
    }

    /**
     * Replaces a legacy image crop whose aspect no longer fits; full or missing crops and
     * non-positive aspects are left alone.
     */
    private fun repairImage(
        context: Context,
        slotKey: String,
        material: VideoEditImageMaterialModel
    ) {
        val crop = material.cropInfo ?: return
        if (crop.isFull || material.aspectWidth <= 0f || material.aspectHeight <= 0f) return
        val source = material.editSourcePath().ifBlank { return }
        val size = ImageCropRenderer.readOrientedSize(context, source) ?: return
        val orientedWidth = rotatedSize(size.first.toInt(), size.second.toInt(), crop.rotation).first.toInt()
        val orientedHeight = rotatedSize(size.first.toInt(), size.second.toInt(), crop.rotation).second.toInt()
        if (CropGeometry.isAspectCompatible(
                crop,
                orientedWidth,
                orientedHeight,
                material.aspectWidth,
                material.aspectHeight
            )
        ) return
        // The replacement centered crop is built from the unrotated source size, not from the
        // rotated size used in the check above.
        val corrected = CropGeometry.centered(
            size.first.toInt(),
            size.second.toInt(),
            material.aspectWidth,
            material.aspectHeight
        )
        val maxEdge = TemplateImageSizeConfig.getMaxEdge(context)
        val output = EditorTemporaryFiles.createFile(context, "legacy_crop", "jpg")
        // The crop and the render path are replaced together, and only when the render succeeds.
        if (MaterialMediaProcessor.renderImage(
                context,
                source,
                corrected,
                material.aspectWidth,
                material.aspectHeight,
                maxEdge,
                output.absolutePath
            )
        ) {
            material.cropInfo = corrected
            material.renderFilePath = output.absolutePath
        }
    }

    // Swaps width and height for quarter turns (90° / 270°).
    internal fun rotatedSize(width: Int, height: Int, rotation: Float): Pair<Int, Int> {
        // Folds any angle into [0, 360): -90 becomes 270 and 450 becomes 90, and the 0.01
        // tolerance absorbs float error.
        val normalized = ((rotation % 360f) + 360f) % 360f
        return if (abs(normalized - 90f) < 0.01f || abs(normalized - 270f) < 0.01f) {
            height to width
        } else {
            width to height
        }
    }

    private fun isReadyFile(path: String?): Boolean {
        // Null or blank paths, directories and zero-length files all count as not ready.
        if (path.isNullOrBlank()) return false
        val file = File(path)
        return file.isFile && file.length() > 0L
    }

    internal fun shouldProcessCutout(
        material: VideoEditCutoutMaterialModel,
        renderReady: Boolean,
        mattingReady: Boolean
    ): Boolean {
        // Images the user never picked are never processed.
        if (!material.hasUserSelectedImage) return false
        // Skips a cutout whose render, matting and crop are all present.
        if (renderReady && mattingReady && material.cropInfo != null) return false
        // With files missing, a cutout that has no crop, no matting path and the default original
        // is still skipped.
        return material.cropInfo != null ||
            material.mattingFilePath != null ||
            material.originalFilePath != material.defaultFilePath
    }
}
