/*
 * Keeps one shared scratch directory for editor sessions, under the app's external "data" files
 * directory or, failing that, its private files directory. prepareForEditor issues an increasing
 * owner number, marks it active, then wipes and recreates the directory. clearAfterEditor wipes it
 * only if the caller still holds the active number, so a replaced session cannot delete a newer
 * session's files. createFile builds unique, sanitized paths inside it, and copySource copies
 * picked media there, returning null when the copy fails.
 */
package com.pelrenor.editor

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.config.PictureMimeType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.JvmStatic
import log.ZZLog

/**
 * 编辑器使用的临时文件目录。
 */
internal object EditorTemporaryFiles {
    private const val DATA_DIRECTORY_TYPE = "data"
    private const val EDITOR_DIRECTORY_PATH = ".hshy/cache/editor_temp"

    /**
     * Only ever incremented, so numbers are never reused; the first owner is 1, which keeps it
     * distinct from 0, the "no owner" value in activeOwner.
     */
    private val ownerSequence = AtomicLong()
    private val activeOwner = AtomicLong()

    /**
     * 为新的编辑会话分配归属编号，并清空、重建临时目录。
     */
    fun prepareForEditor(context: Context): Long {
        val owner = ownerSequence.incrementAndGet()
        activeOwner.set(owner)
        // Removes leftovers before the new session starts; ensureDirectory then throws if the
        // directory cannot be recreated.
        clearDirectory(context)
        ensureDirectory(context)
        return owner
    }

    /**
     * 仅允许当前归属者清理目录。
     */
    fun clearAfterEditor(context: Context, owner: Long) {
        // Atomically checks and releases ownership. Example: session A gets 1 and session B gets
        // 2; A's later call with 1 fails the compare and returns without deleting.
        if (!activeOwner.compareAndSet(owner, 0L)) return
        clearDirectory(context)
    }

    internal fun clearDirectory(context: Context) {
        val directory = directory(context)
        // deleteRecursively returns false after a partial failure, so the existence recheck limits
        // logging to a directory that is still there; nothing is thrown.
        if (directory.exists() && !directory.deleteRecursively() && directory.exists()) {
            ZZLog.d("EditorTemporaryFiles: 临时目录清理不完整: ${directory.absolutePath}")
        }
    }

    @JvmStatic
    fun createFile(context: Context, prefix: String, extension: String): File {
        // Example: "my photo" becomes "my_photo", and "" becomes "editor". "   " becomes "___",
        // which is not blank and is kept.
        val sanitizedPrefix = prefix
            .replace(Regex("[^A-Za-z0-9_-]"), "_")
            .ifBlank { "editor" }
        // Example: " .JPG " becomes "JPG", ".tar.gz" becomes "targz", and "." becomes "tmp".
        val sanitizedExtension = extension
            .trim()
            .removePrefix(".")
            .replace(Regex("[^A-Za-z0-9]"), "")
            .ifBlank { "tmp" }
        // Only a path is built here and no file is created. The timestamp plus a random UUID keeps
        // repeated calls from picking the same name.
        return File(
            ensureDirectory(context),
            "${sanitizedPrefix}_${System.currentTimeMillis()}_${UUID.randomUUID()}.$sanitizedExtension"
        )
    }

    /**
     * 将 PictureSelector 返回的 content 或文件来源复制到临时目录，返回复制后的路径；失败时返回 null。
     */
    fun copySource(context: Context, sourcePath: String, mimeType: String): String? {
        if (sourcePath.isBlank()) return null
        // Runs outside the try, so a failure to create the directory escapes as
        // IllegalStateException instead of returning null.
        val file = createFile(
            context = context,
            prefix = sourcePrefix(mimeType),
            extension = PictureMimeType.getLastImgSuffix(mimeType)
        )
        return try {
            val input = if (PictureMimeType.isContent(sourcePath)) {
                context.applicationContext.contentResolver.openInputStream(Uri.parse(sourcePath))
            } else {
                val path = if (sourcePath.startsWith("file://")) Uri.parse(sourcePath).path.orEmpty() else sourcePath
                FileInputStream(path)
            } ?: run {
                file.delete()
                return null
            }
            // use closes both the source and the target streams, even when copyTo throws.
            input.use { source ->
                file.outputStream().use { target -> source.copyTo(target) }
            }
            // An empty or missing result counts as a failure, and the file is removed.
            file.takeIf { it.isFile && it.length() > 0L }?.absolutePath ?: run {
                file.delete()
                null
            }
        } catch (exception: Exception) {
            file.delete()
            ZZLog.d("EditorTemporaryFiles: 素材复制失败: ${exception.message}")
            null
        }
    }

    /**
     * 取得编辑临时目录。外部目录不可用时回退到应用私有目录。
     */
    fun directory(context: Context): File {
        val appContext = context.applicationContext
        // getExternalFilesDir returns null when external storage is unavailable.
        val root = appContext.getExternalFilesDir(DATA_DIRECTORY_TYPE) ?: appContext.filesDir
        return File(root, EDITOR_DIRECTORY_PATH)
    }

    private fun ensureDirectory(context: Context): File {
        val directory = directory(context)
        // The second isDirectory check covers mkdirs returning false because another caller has
        // just created the directory.
        if (!directory.isDirectory && !directory.mkdirs() && !directory.isDirectory) {
            throw IllegalStateException("编辑临时目录创建失败: ${directory.absolutePath}")
        }
        return directory
    }

    /**
     * Video is checked before audio; any other type is treated as an image.
     */
    private fun sourcePrefix(mimeType: String): String = when {
        PictureMimeType.isHasVideo(mimeType) -> "source_video"
        PictureMimeType.isHasAudio(mimeType) -> "source_audio"
        else -> "source_image"
    }
}
