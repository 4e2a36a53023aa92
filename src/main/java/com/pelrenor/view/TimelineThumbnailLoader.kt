/*
 * Decodes small video frames on two background threads and hands each bitmap, or null on failure,
 * to onResult on the main thread. Callers replace the wanted requests through replaceDesired. Each
 * worker takes requests from the shared queue until the queue returns null or released is set. A
 * worker keeps one MediaMetadataRetriever open while successive requests name the same path. Each
 * request is marked complete on the main thread, or on the worker if posting fails. Bitmaps that
 * arrive after release are recycled instead of delivered.
 */
package com.pelrenor.view

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executors

class TimelineThumbnailLoader(
    context: Context,
    private val onResult: (TimelineThumbnailRequest, Bitmap?) -> Unit
) {
    /**
     * Written on release and read by the workers and the main thread. Once true it stays true.
     */
    @Volatile
    private var released = false

    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private val queue = LatestViewportThumbnailQueue()
    /**
     * Each single-thread executor starts decodeLoop as soon as the loader is constructed.
     */
    private val workers = List(WORKER_COUNT) { workerIndex ->
        Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "timeline-thumbnail-$workerIndex")
        }.also { executor ->
            executor.execute { decodeLoop() }
        }
    }

    fun replaceDesired(requests: List<TimelineThumbnailRequest>) {
        if (released) return
        queue.replaceDesired(requests)
    }

    fun release() {
        if (released) return
        released = true
        queue.stop()
        // shutdownNow interrupts the workers after the queue has been stopped.
        workers.forEach { executor -> executor.shutdownNow() }
    }

    private fun decodeLoop() {
        var retriever: MediaMetadataRetriever? = null
        var retrieverPath: String? = null
        try {
            while (!released) {
                val request = queue.awaitNext() ?: break
                val bitmap = try {
                    // A retriever is opened only when none is open or the path changes, so
                    // consecutive requests for one video share it.
                    if (retriever == null || retrieverPath != request.path) {
                        releaseRetriever(retriever)
                        retriever = MediaMetadataRetriever().also { mmr ->
                            if (request.path.isContentVideoSource()) {
                                mmr.setDataSource(appContext, Uri.parse(request.path))
                            } else {
                                mmr.setDataSource(request.path)
                            }
                        }
                        retrieverPath = request.path
                    }
                    decodeFrame(retriever, request.timeUs)
                } catch (_: Exception) {
                    releaseRetriever(retriever)
                    retriever = null
                    retrieverPath = null
                    null
                } catch (_: OutOfMemoryError) {
                    releaseRetriever(retriever)
                    retriever = null
                    retrieverPath = null
                    null
                }

                // If release happened before this runs, the bitmap is recycled and onResult is
                // skipped.
                val posted = mainHandler.post {
                    queue.complete(request)
                    if (released) {
                        bitmap?.recycle()
                    } else {
                        onResult(request, bitmap)
                    }
                }
                // post returns false when the main looper is exiting. In that case the request is
                // completed here and the bitmap freed.
                if (!posted) {
                    queue.complete(request)
                    bitmap?.recycle()
                }
            }
        } finally {
            releaseRetriever(retriever)
        }
    }

    private fun decodeFrame(retriever: MediaMetadataRetriever, timeUs: Long): Bitmap? {
        // From API 27 the retriever scales the frame to fit the size limit itself. Older versions
        // decode at full size and then scale down.
        if (Build.VERSION.SDK_INT >= 27) {
            return retriever.getScaledFrameAtTime(
                timeUs,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                THUMBNAIL_MAX_SIDE_PX,
                THUMBNAIL_MAX_SIDE_PX
            )
        }

        val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            ?: return null
        val decodeSize = FixedTimelineMath.thumbnailDecodeSize(
            frame.width,
            frame.height,
            THUMBNAIL_MAX_SIDE_PX
        )
        // This check matters because createScaledBitmap returns the source itself when the sizes
        // match. Recycling the frame below would then destroy the result.
        if (decodeSize.width == frame.width && decodeSize.height == frame.height) {
            return frame
        }

        return try {
            Bitmap.createScaledBitmap(frame, decodeSize.width, decodeSize.height, true).also {
                // The full-size frame is freed once the scaled copy exists.
                frame.recycle()
            }
        } catch (_: OutOfMemoryError) {
            frame.recycle()
            null
        }
    }

    /**
     * Errors from release are ignored so cleanup never throws out of the loop or its finally
     * block.
     */
    private fun releaseRetriever(retriever: MediaMetadataRetriever?) {
        try {
            retriever?.release()
        } catch (_: Exception) {
        }
    }

    companion object {
        /**
         * Longest side of a thumbnail, in pixels.
         */
        const val THUMBNAIL_MAX_SIDE_PX = 88
        private const val WORKER_COUNT = 2
    }
}

/** A content:// Uri, which MediaMetadataRetriever opens through a Context. */
private fun String.isContentVideoSource(): Boolean = startsWith("content://")
