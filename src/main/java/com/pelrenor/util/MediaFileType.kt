/*
 * Classifies a path as video or image by its lowercased extension, ignoring any "?" query or "#"
 * fragment. Null paths, empty paths and paths with no dot match neither set.
 */
package com.pelrenor.util

object MediaFileType {
    private val videoExtensions = setOf("mp4", "mov", "3gp", "mkv", "webm", "avi", "m4v")
    private val imageExtensions = setOf("jpg", "jpeg", "png", "webp", "heic", "heif", "bmp")

    fun isVideoPath(path: String?): Boolean = extension(path) in videoExtensions

    fun isImagePath(path: String?): Boolean = extension(path) in imageExtensions

    private fun extension(path: String?): String {
        return path.orEmpty()
            .substringBefore('?')
            .substringBefore('#')
            .substringAfterLast('.', "")
            .lowercase()
    }
}
