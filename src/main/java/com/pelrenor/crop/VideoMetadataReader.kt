/*
 * Reads a video's dimensions, rotation, duration and audio flag with MediaMetadataRetriever and
 * caches the results. Each public reader builds a key, returns any cached hit, and otherwise opens
 * a retriever, parses the metadata and caches only non-null results. The cache is shared state
 * behind synchronized accessors, holding at most 64 entries.
 */
package com.pelrenor.crop

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File

internal object VideoMetadataReader {
    private const val MAX_CACHE_SIZE = 64

    // Access-ordered map, so the least recently used entry is evicted first.
    private val cache =
        object : LinkedHashMap<CacheKey, VideoMetadata>(16, 0.75f, true) {
            // Runs after each insertion, so a 65th entry evicts the least recently used one.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<CacheKey, VideoMetadata>?): Boolean {
                return size > MAX_CACHE_SIZE
            }
        }

    fun read(context: Context, path: String): VideoMetadata? {
        if (path.isBlank()) return null
        val key = cacheKey(path)
        cached(key)?.let { return it }

        val retriever = MediaMetadataRetriever()
        return try {
            if (path.startsWith("content://")) {
                // Content URIs need the Context to be opened; plain paths are opened directly.
                retriever.setDataSource(context, Uri.parse(path))
            } else {
                retriever.setDataSource(path)
            }
            // Failed or incomplete reads are not cached, so the next call tries again.
            readMetadata(retriever)?.also { remember(key, it) }
        } catch (_: Exception) {
            null
        } finally {
            // A failure to release is swallowed so it never replaces the returned result.
            runCatching { retriever.release() }
        }
    }

    fun readFile(path: String): VideoMetadata? {
        // Content URIs cannot be opened without a Context, so they give null here.
        if (path.isBlank() || path.startsWith("content://")) return null
        val key = cacheKey(path)
        cached(key)?.let { return it }

        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            readMetadata(retriever)?.also { remember(key, it) }
        } catch (_: Exception) {
            null
        } finally {
            runCatching { retriever.release() }
        }
    }

    private fun readMetadata(retriever: MediaMetadataRetriever): VideoMetadata? {
        val width = retriever.metadataInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height = retriever.metadataInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        val rotation = CropGeometry.normalizeRotation(
            retriever.metadataInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        )
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        // Missing or unparseable values have become 0 and are rejected here.
        if (width <= 0 || height <= 0 || duration <= 0L) return null
        return VideoMetadata(
            encodedWidth = width,
            encodedHeight = height,
            rotationDegrees = rotation,
            durationMs = duration,
            hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
                .equals("yes", ignoreCase = true)
        )
    }

    private fun MediaMetadataRetriever.metadataInt(key: Int): Int =
        extractMetadata(key)?.toIntOrNull() ?: 0

    private data class CacheKey(
        val path: String,
        val modifiedAt: Long,
        val size: Long
    )

    /**
     * Synchronized because a get on an access-ordered map reorders it, so reads also mutate it.
     */
    @Synchronized
    private fun cached(key: CacheKey): VideoMetadata? = cache[key]

    @Synchronized
    private fun remember(key: CacheKey, metadata: VideoMetadata) {
        cache[key] = metadata
    }

    private fun cacheKey(path: String): CacheKey {
        // Content URIs have no file stamp, so their key keeps zeros and stays valid until evicted.
        if (path.startsWith("content://")) {
            return CacheKey(path = path, modifiedAt = 0L, size = 0L)
        }
        // The modification time and length make an edited file miss the cache.
        val file = File(path)
        return CacheKey(
            path = file.absolutePath,
            modifiedAt = file.lastModified(),
            size = file.length()
        )
    }
}
