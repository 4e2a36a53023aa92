/*
 * Turns videos into small JPEG cover thumbnails. For each request it picks a time from the crop
 * with CropGeometry, decodes a frame at that time with its longest edge at most MAX_EDGE, turns
 * the frame upright using the metadata, crops it with the normalized crop rectangle and saves it
 * as a temporary file. Requests are grouped by source path, so each video is opened with one
 * MediaMetadataRetriever. Requests on the same video that select the same time share one decoded
 * frame. Cached frames are recycled and the retriever is released once that video's requests are
 * done, so callers only get back file paths.
 */
package com.pelrenor.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import com.pelrenor.editor.EditorTemporaryFiles
import com.pelrenor.editor.model.VideoEditCropInfoModel

internal object VideoThumbnailRenderer {

    /**
     * Pixel bound on the longest edge, applied once when decoding and again after cropping.
     */
    private const val MAX_EDGE = 360

    data class Request(
        val sourcePath: String,
        val metadata: VideoMetadata,
        val crop: VideoEditCropInfoModel,
    )

    /**
     * Identifies one frame decode: requests with the same path and time share a single decode in
     * renderBatch.
     */
    data class FrameKey(val sourcePath: String, val timeUs: Long)

    fun render(
        context: Context,
        sourcePath: String,
        metadata: VideoMetadata,
        crop: VideoEditCropInfoModel,
    ): String? {
        return renderBatch(
            context = context,
            requests = listOf(Request(sourcePath, metadata, crop)),
        ).firstOrNull()
    }

    /**
     * Results line up with requests by index, with null where no thumbnail was made. onRendered
     * fires at most once per index, in video-group order rather than input order. For example,
     * requests for videos A, B, A report indices 0, 2, then 1.
     */
    fun renderBatch(
        context: Context,
        requests: List<Request>,
        onRendered: ((index: Int, path: String?) -> Unit)? = null,
    ): List<String?> {
        if (requests.isEmpty()) return emptyList()
        val results = MutableList<String?>(requests.size) { null }
        // Lets the catch path report leftover requests without firing the callback twice for any
        // index.
        val reported = BooleanArray(requests.size)

        fun report(index: Int, path: String?) {
            results[index] = path
            if (!reported[index]) {
                reported[index] = true
                onRendered?.invoke(index, path)
            }
        }

        // A linked map keeps videos in first-seen order, which sets the order in which callbacks
        // fire.
        val requestsByVideo = linkedMapOf<String, MutableList<IndexedValue<Request>>>()
        requests.withIndex().forEach { indexedRequest ->
            requestsByVideo
                .getOrPut(indexedRequest.value.sourcePath) { mutableListOf() }
                .add(indexedRequest)
        }

        for ((sourcePath, videoRequests) in requestsByVideo) {
            val retriever = openRetriever(context, sourcePath)
            // When the video cannot be opened, every request for it reports null.
            if (retriever == null) {
                videoRequests.forEach { report(it.index, null) }
                continue
            }
            val decodedBySelection = HashMap<Long, Bitmap>()
            // A time whose decode threw or returned null is not tried again for later requests on
            // the same video.
            val failedSelections = HashSet<Long>()
            try {
                for ((index, request) in videoRequests) {
                    val selectedTimeUs = CropGeometry.selectedMidpointUs(
                        crop = request.crop,
                        durationMs = request.metadata.durationMs,
                    )
                    // A crop that yields no selected time gets a null path.
                    val cachedPath = selectedTimeUs
                        ?.takeIf { it !in failedSelections }
                        ?.let { selectedTime ->
                            val decoded = decodedBySelection[selectedTime] ?: runCatching {
                                extractScaledFrame(
                                    retriever = retriever,
                                    metadata = request.metadata,
                                    timeUs = selectedTime,
                                )?.let { orientFrame(it, request.metadata) }
                            }.getOrNull()?.also { decodedBySelection[selectedTime] = it }
                                ?: run {
                                    failedSelections.add(selectedTime)
                                    null
                                }
                            // renderFrame never recycles the frame it is given, so the cached
                            // bitmap stays valid for later requests. Each request still writes its
                            // own file.
                            decoded?.let { renderFrame(context, request.sourcePath, it, request.crop) }
                        }
                    report(index, cachedPath)
                }
            } catch (_: Throwable) {
                // Requests of this video not reported yet end up without a thumbnail.
                videoRequests.forEach { if (!reported[it.index]) report(it.index, null) }
            } finally {
                // Cached frames are only freed here, after every request of this video has been
                // rendered.
                decodedBySelection.values.forEach { if (!it.isRecycled) it.recycle() }
                runCatching { retriever.release() }
            }
        }
        return results
    }

    /**
     * Lists the distinct frame decodes a batch would need, in first-seen order, skipping requests
     * with no selected time. These are the same path and time pairs that renderBatch caches per
     * video.
     */
    internal fun frameDecodeKeys(requests: List<Request>): Set<FrameKey> {
        return requests.mapNotNull { request ->
            CropGeometry.selectedMidpointUs(request.crop, request.metadata.durationMs)
                ?.let { timeUs -> FrameKey(request.sourcePath, timeUs) }
        }.toCollection(linkedSetOf())
    }

    private fun openRetriever(context: Context, sourcePath: String): MediaMetadataRetriever? {
        val retriever = MediaMetadataRetriever()
        return try {
            // Content URIs are resolved through the context. Any other string is treated as a file
            // path.
            if (sourcePath.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(sourcePath))
            } else {
                retriever.setDataSource(sourcePath)
            }
            retriever
        } catch (_: Throwable) {
            // Releases the native retriever when opening fails, because the caller only receives
            // null.
            runCatching { retriever.release() }
            null
        }
    }

    private fun renderFrame(
        context: Context,
        sourcePath: String,
        sourceFrame: Bitmap,
        crop: VideoEditCropInfoModel,
    ): String? {
        var cropped: Bitmap? = null
        return try {
            cropped = ImageCropRenderer.cropNormalized(
                src = sourceFrame,
                x = crop.x,
                y = crop.y,
                w = crop.width,
                h = crop.height,
            )!!
            // cropNormalized may return the source frame itself. In that case the source is not
            // recycled, so the shared cached frame survives. If cropNormalized returns null, the
            // !! throws and the catch turns it into a null path.
            cropped = scaleDown(cropped, MAX_EDGE, recycleSource = cropped !== sourceFrame)
            val outputFile = EditorTemporaryFiles.createFile(context, "video_cover", "jpg")
            val saved = ImageCropRenderer.save(cropped, outputFile.absolutePath)
            if (saved) outputFile.absolutePath else null
        } catch (_: Throwable) {
            null
        } finally {
            // Frees the cropped or scaled copy, but never the caller's frame.
            cropped?.takeIf { it !== sourceFrame && !it.isRecycled }?.recycle()
        }
    }

    private fun extractScaledFrame(
        retriever: MediaMetadataRetriever,
        metadata: VideoMetadata,
        timeUs: Long,
    ): Bitmap? {
        // getScaledFrameAtTime requires API 27. Older devices decode at full size and scale
        // afterwards. Example: encoded 1920x1080 gives ratio 360/1920 = 0.1875, so the frame is
        // requested at 360x202.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val sourceWidth = metadata.encodedWidth.coerceAtLeast(1)
            val sourceHeight = metadata.encodedHeight.coerceAtLeast(1)
            // Capping the ratio at 1 keeps small videos from being upscaled.
            val ratio = minOf(1f, MAX_EDGE / maxOf(sourceWidth, sourceHeight).toFloat())
            retriever.getScaledFrameAtTime(
                timeUs,
                MediaMetadataRetriever.OPTION_CLOSEST,
                (sourceWidth * ratio).toInt().coerceAtLeast(1),
                (sourceHeight * ratio).toInt().coerceAtLeast(1),
            )
        } else {
            retriever.getFrameAtTime(
                timeUs,
                MediaMetadataRetriever.OPTION_CLOSEST,
            )?.let { scaleDown(it, MAX_EDGE, recycleSource = true) }
        }
    }

    private fun orientFrame(source: Bitmap, metadata: VideoMetadata): Bitmap {
        val degrees = CropGeometry.normalizeRotation(metadata.rotationDegrees)
        // Rotation is skipped when the decoded frame already looks upright.
        if (degrees == 0 || !needsRotation(source, metadata, degrees)) return source
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        val rotated = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        return replaceBitmap(source, rotated)
    }

    /**
     * A rotation of 180 always applies, since aspect ratios cannot reveal it. For other angles,
     * the frame is rotated when its aspect is at least as close to the encoded aspect as to the
     * display aspect. Example: encoded 1920x1080 (1.78), display 1080x1920 (0.56) and frame
     * 360x202 (1.78) lead to a rotation.
     */
    private fun needsRotation(source: Bitmap, metadata: VideoMetadata, rotation: Int): Boolean {
        if (rotation == 180) return true
        val frameAspect = source.width.toFloat() / source.height.coerceAtLeast(1)
        val encodedAspect =
            metadata.encodedWidth.toFloat() / metadata.encodedHeight.coerceAtLeast(1)
        val displayAspect =
            metadata.displayWidth.toFloat() / metadata.displayHeight.coerceAtLeast(1)
        return kotlin.math.abs(frameAspect - encodedAspect) <=
            kotlin.math.abs(frameAspect - displayAspect)
    }

    /**
     * Returns the source unchanged when it already fits. It recycles the source only when asked to
     * and a new bitmap was actually made.
     */
    private fun scaleDown(
        source: Bitmap,
        maxEdge: Int,
        recycleSource: Boolean,
    ): Bitmap {
        val longestEdge = maxOf(source.width, source.height)
        if (longestEdge <= maxEdge) return source
        val ratio = maxEdge / longestEdge.toFloat()
        return Bitmap.createScaledBitmap(
            source,
            (source.width * ratio).toInt().coerceAtLeast(1),
            (source.height * ratio).toInt().coerceAtLeast(1),
            true,
        ).also {
            if (recycleSource && it !== source && !source.isRecycled) source.recycle()
        }
    }

    /**
     * Frees the old bitmap only when the new one is a different object.
     */
    private fun replaceBitmap(old: Bitmap, bitmap: Bitmap): Bitmap {
        if (bitmap !== old && !old.isRecycled) old.recycle()
        return bitmap
    }
}
