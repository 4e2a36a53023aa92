/*
 * Decides how a video file is named, which SDK levels still need a legacy write permission, the
 * order in which legacy directories are tried, whether a media row matches the written file, and
 * which folder holds camera images. Callers pass in query results such as PublishedVideoRow and
 * image paths. No method here writes anything.
 */
package com.pelrenor.util

import android.os.Environment
import java.io.File
import java.util.Locale

internal object VideoAlbumSavePolicy {

    /**
     * Holds one media row. isPublishedVideoComplete reads only size, mimeType and pending.
     */
    data class PublishedVideoRow(
        val size: Long,
        val mimeType: String?,
        val pending: Int?,
        val duration: Long,
        val width: Int,
        val height: Int
    )

    /**
     * Example: timestamp 123 gives MovieStudio_123.mp4. The name is not checked for collisions
     * here.
     */
    fun displayName(timestamp: Long): String = "MovieStudio_$timestamp.mp4"

    /**
     * True for SDK 28 and below, false from 29 on.
     */
    fun requiresLegacyWritePermission(sdkInt: Int): Boolean = sdkInt <= LEGACY_WRITE_PERMISSION_MAX_SDK

    /**
     * Both directories appear twice, with every true entry before every false one. A caller
     * walking the list in order tries each directory with true before trying either with false.
     */
    fun legacyTargets(): List<Pair<String, Boolean>> = listOf(
        Environment.DIRECTORY_DCIM to true,
        Environment.DIRECTORY_MOVIES to true,
        Environment.DIRECTORY_DCIM to false,
        Environment.DIRECTORY_MOVIES to false
    )

    fun isPublishedVideoComplete(
        row: PublishedVideoRow,
        expectedSize: Long,
        requirePublishedState: Boolean
    ): Boolean {
        // The size must match exactly, and the MIME type must start with video/ in any case. With
        // requirePublishedState, a null or non-zero pending fails. Example: size 5000, video/mp4
        // and pending 1 pass only when requirePublishedState is false.
        if (row.size != expectedSize) return false
        if (row.mimeType?.startsWith("video/", ignoreCase = true) != true) return false
        if (requirePublishedState && row.pending != 0) return false
        return true
    }

    /**
     * Picks the writable directory directly under the storage root or DCIM that holds
     * the most camera-named images, provided it holds at least [MIN_CAMERA_IMAGES].
     */
    fun findCameraDirectory(
        imagePaths: List<String>,
        externalStorageRoot: File,
        dcimRoot: File
    ): File? {
        // Canonical paths resolve links and dot segments, so the grandparent comparison matches
        // different spellings of the same folder. If either root cannot be resolved, the result is
        // null.
        val storageRootPath = externalStorageRoot.canonicalPathOrNull() ?: return null
        val dcimRootPath = dcimRoot.canonicalPathOrNull() ?: return null
 
        val directoryCounts = linkedMapOf<String, Int>()
        for (path in imagePaths) {
            val source = File(path)
            if (!looksLikeCameraImage(source.name)) continue
            val parent = source.parentFile ?: continue
            val parentPath = parent.canonicalPathOrNull() ?: continue
            val grandParent = parent.parentFile ?: continue
            val grandParentPath = grandParent.canonicalPathOrNull() ?: continue
            if (grandParentPath != storageRootPath && grandParentPath != dcimRootPath) continue
            // Only images directly inside a folder whose parent is the storage root or DCIM are
            // counted. For example, root/DCIM/Camera/IMG_1.jpg adds to root/DCIM/Camera, while
            // root/DCIM/Camera/sub/IMG_2.jpg is skipped.
            directoryCounts[parentPath] = (directoryCounts[parentPath] ?: 0) + 1
        }
 
        // On a tie, maxByOrNull keeps the first maximal entry. The linked map keeps first-seen
        // order, so the folder met first in imagePaths wins.
        val candidate = directoryCounts.maxByOrNull { it.value } ?: return null
        if (candidate.value < MIN_CAMERA_IMAGES) return null
        // Only the top folder is tested. If it is not a writable directory, the result is null
        // rather than the runner-up.
        return File(candidate.key)
            .takeIf { directory -> directory.isDirectory && directory.canWrite() }
    }
 
    private fun looksLikeCameraImage(fileName: String): Boolean {
        // Locale.ROOT keeps the uppercase mapping independent of the device language.
        val normalized = fileName.uppercase(Locale.ROOT)
        return normalized.startsWith("IMG_") ||
            normalized.startsWith("IMG-") ||
            normalized.startsWith("DSC_") ||
            normalized.startsWith("DSC-") ||
            normalized.startsWith("PXL_") ||
            normalized.startsWith("MVIMG_")
    }
 
    /**
     * canonicalPath can throw for I/O or security reasons. Returning null makes the caller skip
     * that image or give up on a root.
     */
    private fun File.canonicalPathOrNull(): String? = try {
        canonicalPath
    } catch (_: Exception) {
        null
    }
 
    private const val MIN_CAMERA_IMAGES = 2
    private const val LEGACY_WRITE_PERMISSION_MAX_SDK = 28
}
