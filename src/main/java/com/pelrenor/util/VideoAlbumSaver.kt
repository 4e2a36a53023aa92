package com.pelrenor.util

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import log.ZZLog
import java.io.File

/**
 * 把导出的视频存入系统相册（MediaStore）；存放位置与校验规则见 [VideoAlbumSavePolicy]。
 */
object VideoAlbumSaver {

    fun requiresLegacyWritePermission(): Boolean =
        VideoAlbumSavePolicy.requiresLegacyWritePermission(Build.VERSION.SDK_INT)

    /**
     * Returns true only when the album holds a complete copy of the video.
     */
    fun save(context: Context, videoPath: String): Boolean {
        val source = File(videoPath)
        if (!source.isFile || source.length() <= 0L) return false
        val name = VideoAlbumSavePolicy.displayName(System.currentTimeMillis())
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveScoped(context, source, name)
            } else {
                // The targets are tried in order until one holds the copy.
                VideoAlbumSavePolicy.legacyTargets().any { (directory, throughMediaStore) ->
                    saveLegacy(context, source, name, directory, throughMediaStore)
                }
            }
        } catch (e: Exception) {
            ZZLog.d("VideoAlbumSaver: save failed $e")
            false
        }
    }

    /**
     * The newest album video of the same size as videoPath, or null; SaveActivity shares it.
     */
    fun find(context: Context, videoPath: String): Uri? {
        val size = File(videoPath).length()
        if (size <= 0L) return null
        val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(
            collection,
            arrayOf(MediaStore.Video.Media._ID),
            "${MediaStore.Video.Media.SIZE} = ?",
            arrayOf(size.toString()),
            "${MediaStore.Video.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            if (cursor.moveToFirst()) return ContentUris.withAppendedId(collection, cursor.getLong(0))
        }
        return null
    }

    private fun saveScoped(context: Context, source: File, name: String): Boolean {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            put(MediaStore.Video.Media.IS_PENDING, 1)
        }
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        try {
            val out = resolver.openOutputStream(uri) ?: throw IllegalStateException("no output stream")
            out.use { stream -> source.inputStream().use { it.copyTo(stream) } }
            resolver.update(uri, ContentValues().apply { put(MediaStore.Video.Media.IS_PENDING, 0) }, null, null)
            val row = readRow(context, uri)
            if (row != null && VideoAlbumSavePolicy.isPublishedVideoComplete(row, source.length(), true)) {
                return true
            }
        } catch (e: Exception) {
            ZZLog.d("VideoAlbumSaver: scoped save failed $e")
        }
        // An incomplete row is removed so the album shows no broken video.
        resolver.delete(uri, null, null)
        return false
    }

    @Suppress("DEPRECATION")
    private fun saveLegacy(
        context: Context,
        source: File,
        name: String,
        directory: String,
        throughMediaStore: Boolean
    ): Boolean {
        val publicDirectory = Environment.getExternalStoragePublicDirectory(directory)
        // In DCIM the camera's own folder is preferred when one can be found.
        val targetDirectory = if (directory == Environment.DIRECTORY_DCIM) {
            VideoAlbumSavePolicy.findCameraDirectory(
                recentImagePaths(context),
                Environment.getExternalStorageDirectory(),
                publicDirectory
            ) ?: publicDirectory
        } else {
            publicDirectory
        }
        if (!targetDirectory.isDirectory && !targetDirectory.mkdirs()) return false
        val target = File(targetDirectory, name)
        try {
            source.copyTo(target, overwrite = true)
            if (target.length() != source.length()) throw IllegalStateException("short copy")
            if (!throughMediaStore) {
                MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf("video/mp4"), null)
                return true
            }
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DATA, target.absolutePath)
                put(MediaStore.Video.Media.DISPLAY_NAME, name)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.SIZE, target.length())
            }
            val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            val row = uri?.let { readRow(context, it) }
            if (row != null && VideoAlbumSavePolicy.isPublishedVideoComplete(row, source.length(), false)) {
                return true
            }
            uri?.let { context.contentResolver.delete(it, null, null) }
        } catch (e: Exception) {
            ZZLog.d("VideoAlbumSaver: legacy save to $directory failed $e")
        }
        target.delete()
        return false
    }

    private fun readRow(context: Context, uri: Uri): VideoAlbumSavePolicy.PublishedVideoRow? {
        val projection = mutableListOf(
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) projection.add(MediaStore.Video.Media.IS_PENDING)
        context.contentResolver.query(uri, projection.toTypedArray(), null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) return null
            return VideoAlbumSavePolicy.PublishedVideoRow(
                size = cursor.getLong(0),
                mimeType = cursor.getString(1),
                pending = if (projection.size > 5 && !cursor.isNull(5)) cursor.getInt(5) else null,
                duration = cursor.getLong(2),
                width = cursor.getInt(3),
                height = cursor.getInt(4)
            )
        }
        return null
    }

    @Suppress("DEPRECATION")
    private fun recentImagePaths(context: Context): List<String> {
        val paths = mutableListOf<String>()
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA),
            null,
            null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext() && paths.size < RECENT_IMAGE_LIMIT) {
                cursor.getString(0)?.let(paths::add)
            }
        }
        return paths
    }

    private const val RECENT_IMAGE_LIMIT = 200
}
