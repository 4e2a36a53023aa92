/*
 * Prepares Picture Selector media for edit slots: it copies content-URI sources into sandbox
 * files, builds default centered video crop info from metadata, crops and downscales images to a
 * target aspect, runs a default matting cutout, and renders user-edited images. Image work follows
 * the same path of decode, orient, crop or fill, scale down to maxEdge, and save. Crop geometry,
 * video metadata and cutout transforms are stored through SlotEditState so later calls can reuse
 * them instead of recomputing. Intermediate bitmaps may alias one another, so they are compared by
 * identity before being recycled in finally blocks.
 */
package com.pelrenor.selectorbridge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.pelrenor.App
import com.pelrenor.crop.CropGeometry
import com.pelrenor.crop.ImageCropRenderer
import com.pelrenor.crop.SlotEditState
import com.pelrenor.crop.VideoMetadata
import com.pelrenor.crop.VideoMetadataReader
import com.pelrenor.editor.EditorTemporaryFiles
import com.pelrenor.editor.model.VideoEditCropInfoModel
import com.pelrenor.editor.model.VideoInfoCodec
import com.pelrenor.util.BitmapUtils
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaCopies
import com.luck.picture.lib.entity.LocalMediaSandboxGroups
import java.io.File
import kotlin.math.min
import log.ZZLog

/** Picture Selector 素材的编辑处理。 */
internal object MaterialMediaProcessor {

    /** 构造视频默认 videoInfo：裁切框居中，时间范围不超过最大时长。 */
    fun defaultVideoInfo(
        metadata: VideoMetadata,
        maxDurationSec: Double,
        aspectWidth: Int,
        aspectHeight: Int
    ): String {
        // The end time is capped only when maxDurationSec is positive: a 45000 ms clip with a 30 s
        // cap gets endSec 30.0, and a cap of 0 keeps the full 45.0.
        val durationSec = metadata.durationMs / 1000.0
        val endSec = if (maxDurationSec > 0) min(durationSec, maxDurationSec) else durationSec
        // The crop is centered in display dimensions, while the encoded size and rotation are
        // passed separately to the encoder.
        val crop = CropGeometry.centered(
            metadata.displayWidth, metadata.displayHeight, aspectWidth.toFloat(), aspectHeight.toFloat()
        ).apply {
            beginTime = 0.0
            endTime = endSec
        }
        return VideoInfoCodec.encode(
            crop, metadata.encodedWidth, metadata.encodedHeight, metadata.rotationDegrees
        )
    }

    /**
     * take() returns fewer items when the list is shorter than count, an empty list for 0, and
     * throws for a negative count.
     */
    fun independentCopies(selectedMedia: List<LocalMedia>, count: Int): List<LocalMedia> {
        return selectedMedia.take(count).map { LocalMediaCopies.snapshot(it) }
    }

    fun persistContentSources(context: Context, mediaList: List<LocalMedia>) {
        // Media are grouped by source path, so duplicates of one source share a single sandbox
        // copy.
        val groups = LocalMediaSandboxGroups.bySourcePath(mediaList)
        for ((sourcePath, group) in groups) {
            if (!PictureMimeType.isContent(sourcePath)) continue
            // An existing ready sandbox file in the group is reused; only when none exists is the
            // content source copied again.
            val sandboxPath = existingSandboxPath(group)
                ?: EditorTemporaryFiles.copySource(context, sourcePath, sourceMimeType(group))
            // The group is updated only when the copy exists and is non-empty; on failure the
            // media keep their previous paths.
            if (isReadyFile(sandboxPath)) {
                LocalMediaSandboxGroups.applySandboxPath(group, sandboxPath, false)
            }
        }
    }

    private fun existingSandboxPath(group: List<LocalMedia>): String? {
        for (media in group) {
            if (LocalMediaSandboxGroups.isSourceSandboxPath(media)) {
                val path = media.sandboxPath
                if (isReadyFile(path)) return path
            }
        }
        return null
    }

    /**
     * Returns the first non-blank MIME type in the group, falling back to image/jpeg when every
     * entry is blank or null.
     */
    private fun sourceMimeType(group: List<LocalMedia>): String {
        for (media in group) {
            if (!media.mimeType.isNullOrBlank()) return media.mimeType
        }
        return "image/jpeg"
    }

    /** 为图片生成默认抠像结果并保存。 */
    fun processDefaultCutout(
        context: Context,
        media: LocalMedia,
        aspectWidth: Int,
        aspectHeight: Int,
        outputPath: String
    ): Boolean {
        return try {
            // A content URI is replaced by realPath when one is known; otherwise availablePath is
            // used for both decoding and the rotation lookup.
            val path = if (PictureMimeType.isContent(media.availablePath) && !media.realPath.isNullOrEmpty()) {
                media.realPath
            } else {
                media.availablePath
            }
            val original = BitmapUtils.decodeSampledBitmap(context, path, 1280) ?: return false
            val degree = BitmapUtils.getBitmapDegree(path)
            val oriented = if (degree != 0) BitmapUtils.rotateBitmap(original, degree) else original
            // Matting writes into the bitmap, so it needs a mutable ARGB_8888 copy; the oriented
            // bitmap is freed unless copy returned the same object.
            val mutable = oriented.copy(Bitmap.Config.ARGB_8888, true)
            if (!oriented.isRecycled && mutable !== oriented) oriented.recycle()
            // On matting failure this method recycles the bitmap itself; on success ownership
            // passes to saveDefaultCutoutArtifacts, which always recycles it.
            if (!App.instance.styletransferncnn.mattingRVM(mutable, false)) {
                mutable.recycle()
                return false
            }
            saveDefaultCutoutArtifacts(media, mutable, aspectWidth, aspectHeight, outputPath)
        } catch (e: Exception) {
            ZZLog.d("MaterialMediaProcessor: 默认抠像失败 ${e.message}")
            false
        }
    }

    /**
     * Writes the raw matting PNG beside the output, then a composed canvas to outputPath, and only
     * then records the matting path and a reset cutout transform in the slot state; if either file
     * fails, both are deleted and false is returned.
     */
    internal fun saveDefaultCutoutArtifacts(
        media: LocalMedia,
        mattingBitmap: Bitmap,
        aspectWidth: Int,
        aspectHeight: Int,
        outputPath: String
    ): Boolean {
        val finalFile = File(outputPath)
        // For /dir/out.jpg the matting file is /dir/out_matting.png.
        val mattingFile = defaultMattingFile(finalFile)
        var canvas: Bitmap? = null
        return try {
            mattingBitmap.setHasAlpha(true)
            if (!ImageCropRenderer.save(mattingBitmap, mattingFile.absolutePath, true)) {
                if (!mattingBitmap.isRecycled) mattingBitmap.recycle()
                return false
            }
            val canvasSize = defaultCutoutCanvasSize(aspectWidth, aspectHeight)
            canvas = composeDefaultCutout(mattingBitmap, canvasSize.first, canvasSize.second)
            // The result must also exist and be non-empty on disk; a save that reports success but
            // leaves an empty file still counts as a failure.
            if (!ImageCropRenderer.save(canvas, finalFile.absolutePath, true) ||
                !isReadyFile(finalFile.absolutePath)
            ) {
                mattingFile.delete()
                finalFile.delete()
                canvas?.let { if (!it.isRecycled) it.recycle() }
                if (!mattingBitmap.isRecycled) mattingBitmap.recycle()
                return false
            }
            // Existing state is kept and only the cutout fields are overwritten; zero translation,
            // scale 1 and angle 0 mean the matting is shown exactly as composed.
            val state = SlotEditState.of(media) ?: SlotEditState()
            state.mattingPath = mattingFile.absolutePath
            state.cutoutTranslateX = 0f
            state.cutoutTranslateY = 0f
            state.cutoutScale = 1f
            state.cutoutAngle = 0f
            state.cutoutCanvasWidth = canvasSize.first.toFloat()
            state.cutoutCanvasHeight = canvasSize.second.toFloat()
            SlotEditState.save(media, state)
            canvas?.let { if (!it.isRecycled) it.recycle() }
            if (!mattingBitmap.isRecycled) mattingBitmap.recycle()
            true
        } catch (e: Exception) {
            mattingFile.delete()
            finalFile.delete()
            ZZLog.d("MaterialMediaProcessor: 默认抠像产物保存失败 ${e.message}")
            canvas?.let { if (!it.isRecycled) it.recycle() }
            if (!mattingBitmap.isRecycled) mattingBitmap.recycle()
            false
        } finally {
            // These releases repeat earlier ones, so every recycle is guarded by isRecycled to
            // make repeated cleanup harmless.
            if (canvas != null && !canvas.isRecycled) canvas.recycle()
            if (!mattingBitmap.isRecycled) mattingBitmap.recycle()
        }
    }

    internal fun defaultCutoutCanvasSize(aspectWidth: Int, aspectHeight: Int): Pair<Int, Int> {
        val baseWidth = 1080
        if (aspectWidth <= 0 || aspectHeight <= 0) return baseWidth to baseWidth
        // The width is fixed at 1080 and the height follows the aspect: 9:16 gives 1080x1920 and
        // 3:4 gives 1080x1440. Long math keeps large aspect values from overflowing, and the
        // height never falls below 1.
        val baseHeight = (baseWidth.toLong() * aspectHeight / aspectWidth).toInt().coerceAtLeast(1)
        return baseWidth to baseHeight
    }

    private fun defaultMattingFile(outputFile: File): File {
        // A name without a dot is used whole, so "photo" becomes "photo_matting.png".
        val baseName = outputFile.name.substringBeforeLast('.', outputFile.name)
        return File(outputFile.parentFile, "${baseName}_matting.png")
    }

    /**
     * The source is scaled to the full canvas width with its aspect kept and centered vertically;
     * taller content is clipped. For a 1000x2000 source on 1080x1920 the drawn height is 2160, so
     * the top edge is at -120.
     */
    private fun composeDefaultCutout(source: Bitmap, canvasWidth: Int, canvasHeight: Int): Bitmap {
        val canvas = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
        Canvas(canvas).drawBitmap(
            source,
            null,
            RectF(
                0f,
                (canvasHeight - canvasWidth.toFloat() * source.height / source.width) / 2f,
                canvasWidth.toFloat(),
                (canvasHeight + canvasWidth.toFloat() * source.height / source.width) / 2f
            ),
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        canvas.setHasAlpha(true)
        return canvas
    }

    fun prepareVideo(
        context: Context,
        media: LocalMedia,
        maxDurationSec: Double,
        aspectWidth: Int,
        aspectHeight: Int
    ): Boolean {
        // Nothing is done when videoInfo is already set and metadata is cached; when videoInfo
        // exists but metadata is missing, only the metadata is read and stored, so a user crop is
        // never replaced.
        val needsDefaultInfo = media.videoInfo.isNullOrEmpty()
        if (!needsDefaultInfo && SlotEditState.videoMetadata(media) != null) {
            return true
        }
        val path = media.availablePath ?: return false
        val metadata = VideoMetadataReader.read(context, path)
        if (metadata == null) {
            ZZLog.d("MaterialMediaProcessor: 视频元数据读取失败 $path")
            return false
        }
        SlotEditState.saveVideoMetadata(media, metadata)
        if (needsDefaultInfo) {
            media.videoInfo = defaultVideoInfo(metadata, maxDurationSec, aspectWidth, aspectHeight)
        }
        return true
    }

    /** 图片居中取景裁切；已有确认后的裁切结果时以其为来源，不重新取景。 */
    fun processImage(
        context: Context,
        media: LocalMedia,
        aspectWidth: Int,
        aspectHeight: Int,
        maxEdge: Int,
        outputPath: String
    ): Boolean {
        // A saved state counts only when it actually holds a crop.
        val state = SlotEditState.of(media)?.takeIf { it.hasCrop() }
        // An existing cutPath is reused as the source when it comes with a saved crop or with a
        // cut or editor flag; in that case no new crop is computed and the saved state is left
        // untouched.
        val useCurrentCrop = !media.cutPath.isNullOrEmpty() && (state != null || media.isCut || media.isEditorImage)
        val sourcePath = if (useCurrentCrop) {
            media.cutPath
        } else {
            LocalMediaSandboxGroups.sourcePath(media) ?: media.availablePath
        }
        val resolvedSourcePath = if (PictureMimeType.isContent(sourcePath) && !media.realPath.isNullOrEmpty()) {
            media.realPath
        } else {
            sourcePath
        }
        val source = ImageCropRenderer.decodeOriented(context, resolvedSourcePath, maxEdge) ?: return false
        var cropped = source
        try {
            if (!useCurrentCrop) {
                val crop = CropGeometry.centered(
                    source.width, source.height, aspectWidth.toFloat(), aspectHeight.toFloat()
                )
                cropped = ImageCropRenderer.cropNormalized(
                    source, crop.x, crop.y, crop.width, crop.height
                )
                // A fresh state holding only the four crop fields is saved for the centered crop.
                SlotEditState.save(
                    media,
                    SlotEditState(cropX = crop.x, cropY = crop.y, cropW = crop.width, cropH = crop.height)
                )
            }
            if (cropped.width > maxEdge || cropped.height > maxEdge) {
                // Scales so the longer side equals maxEdge: 3000x2000 with maxEdge 1500 gives a
                // scale of 0.5 and a result of 1500x1000.
                val scale = min(maxEdge.toFloat() / cropped.width, maxEdge.toFloat() / cropped.height)
                val scaled = Bitmap.createScaledBitmap(
                    cropped,
                    (cropped.width * scale).toInt().coerceAtLeast(1),
                    (cropped.height * scale).toInt().coerceAtLeast(1),
                    true
                )
                // The intermediate crop is freed only when it is neither the decoded source nor
                // the scaled result.
                if (scaled !== cropped && cropped !== source && !cropped.isRecycled) {
                    cropped.recycle()
                }
                cropped = scaled
            }
            val saved = ImageCropRenderer.save(cropped, outputPath)
            // cutPath changes only after a successful save, so a failed run leaves the previous
            // result in place.
            if (saved) media.cutPath = outputPath
            return saved
        } catch (e: Exception) {
            ZZLog.d("MaterialMediaProcessor: 图片裁剪失败 ${e.message}")
            return false
        } finally {
            if (cropped !== source && !cropped.isRecycled) cropped.recycle()
            if (!source.isRecycled) source.recycle()
        }
    }

    /**
     * 一次性把原图按用户的全部操作（镜像/旋转与裁切框）渲染到输出路径。
     */
    internal fun renderImage(
        context: Context,
        sourcePath: String,
        crop: VideoEditCropInfoModel,
        aspectWidth: Float,
        aspectHeight: Float,
        maxEdge: Int,
        outputPath: String
    ): Boolean {
        // Unlike processImage, this method neither reads nor writes the media or slot state; it
        // only produces the output file.
        val source = ImageCropRenderer.decodeOriented(context, sourcePath, maxEdge) ?: return false
        val transformed = ImageCropRenderer.applyMirrorRotate(source, crop.scaleX, crop.rotation)
        var cropped: Bitmap = transformed
        try {
            // 完全未裁切时按目标比例铺满填充，否则按裁切框截取。
            if (crop.isFull) {
                cropped = ImageCropRenderer.composeFullFill(transformed, aspectWidth, aspectHeight, maxEdge)
            } else {
                cropped = ImageCropRenderer.cropNormalized(
                    transformed, crop.x, crop.y, crop.width, crop.height
                )
            }
            if (cropped.width > maxEdge || cropped.height > maxEdge) {
                val scale = min(maxEdge.toFloat() / cropped.width, maxEdge.toFloat() / cropped.height)
                val scaled = Bitmap.createScaledBitmap(
                    cropped,
                    (cropped.width * scale).toInt().coerceAtLeast(1),
                    (cropped.height * scale).toInt().coerceAtLeast(1),
                    true
                )
                // The intermediate crop is freed only when it is distinct from both the scaled
                // result and the transformed bitmap.
                if (scaled !== cropped && cropped !== transformed && !cropped.isRecycled) cropped.recycle()
                cropped = scaled
            }
            return ImageCropRenderer.save(cropped, outputPath)
        } catch (e: Exception) {
            ZZLog.d("MaterialMediaProcessor: 工程图片生成失败 ${e.message}")
            return false
        } finally {
            // source, transformed and cropped may be the same object, so each is recycled only
            // when it is distinct from the one it was derived from.
            if (cropped !== transformed && !cropped.isRecycled) cropped.recycle()
            if (transformed !== source && !transformed.isRecycled) transformed.recycle()
            if (!source.isRecycled) source.recycle()
        }
    }

    /**
     * Ready means a non-blank path that names a regular file longer than zero bytes.
     */
    private fun isReadyFile(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        val file = File(path)
        return file.isFile && file.length() > 0
    }

    fun hasRequiredDuration(durationMs: Long, maxDurationSec: Double): Boolean {
        // A non-positive maximum imposes no requirement; with 30 s, 30000 ms passes and 29999 ms
        // fails.
        if (maxDurationSec <= 0) return true
        return durationMs >= (maxDurationSec * 1000).toLong()
    }
}
