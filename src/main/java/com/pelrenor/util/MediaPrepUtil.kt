/*
 * Prepares audio for editing. It picks a background music path from ranked candidates, clips music
 * to a time range with cutAacAudio, and extracts a video's audio track with videoToAacAudio. It
 * also runs preparation work on a new thread and hands the result to the Activity's UI thread.
 * Clipping writes to uniquely named temporary files under a striped lock keyed by output path. The
 * lock array and the two atomic counters are shared by every caller in the process.
 */
package com.pelrenor.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.cyvenix.ffmpegmediacodechw.ZZVideoHWPlayer
import com.pelrenor.bean.MusicMaterial
import com.pelrenor.editor.EditorTemporaryFiles
import com.luck.picture.lib.config.PictureMimeType
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import log.ZZLog

/**
 * 媒体准备工具：视频抽音轨 + 音乐剪辑。
 */
object MediaPrepUtil {

    /**
     * Must stay a power of two, because the lock index is taken with `hash and (count - 1)`: 32
     * gives mask 31, which selects one of the 32 locks.
     */
    private const val OUTPUT_LOCK_COUNT = 32
    /**
     * The same path always maps to the same lock, so writes to one file are serialized. Different
     * paths can share a lock and then wait on each other.
     */
    private val outputLocks = Array(OUTPUT_LOCK_COUNT) { ReentrantLock() }
    /**
     * Appended to output names so that two calls in the same millisecond still get different
     * files.
     */
    private val uniqueOutputSequence = AtomicLong()
    /**
     * Numbers worker threads, so they are named media-prep-1, media-prep-2 and so on.
     */
    private val preparationThreadSequence = AtomicLong()

    /**
     * durationSec is derived from the duration the caller passes in, not measured from the
     * extracted audio.
     */
    data class ExtractedAudioResult(
        val audioPath: String,
        val durationSec: Int
    )

    @JvmStatic
    fun resolveBackgroundMusicPath(
        selectedClipPath: String?,
        projectAudioPath: String?,
        fallbackPath: String?
    ): String {
        // Argument order sets the precedence. Null and whitespace-only values are skipped, and the
        // result is an empty string when all three are null or blank.
        return sequenceOf(selectedClipPath, projectAudioPath, fallbackPath)
            .firstOrNull { !it.isNullOrBlank() }
            .orEmpty()
    }

    @JvmStatic
    fun clipBackgroundMusicSync(context: Context, dataMusic: MusicMaterial): String {
        // The base name is never written directly. It is made unique first, so concurrent clips
        // don't overwrite each other's output.
        val baseOutputPath = File(EditorTemporaryFiles.directory(context), "music_clip.aac")
            .absolutePath
        return clipBackgroundMusicSync(dataMusic, uniqueMusicOutputPath(baseOutputPath))
    }

    @JvmStatic
    fun clipBackgroundMusicSync(dataMusic: MusicMaterial, outputPath: String): String {
        // A null or empty source returns "" without touching the output path. This is the same
        // failure value as a failed clip.
        val srcPath = dataMusic.path ?: return ""
        if (srcPath.isEmpty()) return ""

        return withMusicOutputLock(outputPath) {
            // A leftover file is removed first, so the existence and size checks below only
            // reflect this run.
            FileUtil.deleteFile(outputPath)
            val beginTime = System.currentTimeMillis()
            // Start and length are passed as strings, and the length is end minus start. For
            // example, start 10 and end 25 pass "10" and "15".
            val state = ZZVideoHWPlayer.cutAacAudio(
                srcPath,
                outputPath,
                dataMusic.start.toString(),
                (dataMusic.end - dataMusic.start).toString()
            )
            val outFile = File(outputPath)
            ZZLog.d(
                "MUSICCLIP src=$srcPath start=${dataMusic.start}s len=${dataMusic.end - dataMusic.start}s " +
                    "out=$outputPath outSize=${outFile.length()} state=$state " +
                    "costMs=${System.currentTimeMillis() - beginTime}"
            )
            // Success needs status 0 and a non-empty file. Anything else deletes partial output
            // and returns "".
            if (state == 0 && outFile.exists() && outFile.length() > 0) {
                outputPath
            } else {
                FileUtil.deleteFile(outputPath)
                ""
            }
        }
    }

    /**
     * Builds a unique output path next to [baseOutputPath] by appending a timestamp and
     * a sequence number to the file's base name.
     */
    @JvmStatic
    fun uniqueMusicOutputPath(baseOutputPath: String): String {
        // A blank base path throws IllegalArgumentException.
        require(baseOutputPath.isNotBlank()) { "baseOutputPath must not be blank" }
        val sourceFile = File(baseOutputPath)
        val fileName = sourceFile.name
        // A dot only counts as an extension separator when it isn't the first character. So ".aac"
        // and names without a dot keep the whole name as the base and get an empty extension.
        val extensionStart = fileName.lastIndexOf('.')
            .takeIf { it > 0 } ?: fileName.length
        val baseName = fileName.substring(0, extensionStart)
        val extension = fileName.substring(extensionStart)
        // Example: music_clip.aac becomes music_clip_<millis>_7.aac in the same directory.
        val suffix = "${System.currentTimeMillis()}_${uniqueOutputSequence.incrementAndGet()}"
        // For a bare file name parentFile is null, and the result is a relative path.
        return File(sourceFile.parentFile, "${baseName}_$suffix$extension").path
    }

    // Striped locks keyed by the absolute output path.
    internal fun <T> withMusicOutputLock(outputPath: String, action: () -> T): T {
        // The absolute form is used, so a relative and an absolute spelling of the same file pick
        // the same lock.
        val canonicalPath = File(outputPath).absolutePath
        // The high 16 bits are folded into the low ones because the mask keeps only the lowest 5
        // bits. A hash of 0x00010000 becomes 0x00010001, which gives index 1 instead of 0.
        val hash = canonicalPath.hashCode().let { it xor (it ushr 16) }
        val lock = outputLocks[hash and (OUTPUT_LOCK_COUNT - 1)]
        // ReentrantLock lets the same thread nest another call on the same path without
        // deadlocking.
        lock.lock()
        try {
            return action()
        } finally {
            lock.unlock()
        }
    }

    /**
     * 同步抽取父视频音轨到 aac。
     * @param videoPath 支持 file 路径、content 内容 URI、普通 URI 字符串
     * @return 抽音轨后的本地路径及时长（秒）；失败返回 null
     */
    @JvmStatic
    fun extractAudioFromVideoSync(
        context: Context,
        videoPath: String,
        durationMs: Long
    ): ExtractedAudioResult? {
        // Returns null for a blank path. A content URI is first copied into a local file.
        val srcPath = resolveVideoPathForExtract(context, videoPath) ?: return null

        // No output lock is taken here, unlike clipping.
        val outPath = EditorTemporaryFiles.createFile(context, "video_music", "aac")
            .absolutePath
        FileUtil.deleteFile(outPath)

        val beginTime = System.currentTimeMillis()
        val state = ZZVideoHWPlayer.videoToAacAudio(srcPath, outPath)
        val outFile = File(outPath)
        ZZLog.d(
            "MUSICEXTRACT src=$srcPath out=$outPath outSize=${outFile.length()} state=$state " +
                "costMs=${System.currentTimeMillis() - beginTime}"
        )
        // Uses the same success test as clipping and deletes partial output on failure.
        if (state != 0 || !outFile.exists() || outFile.length() <= 0) {
            FileUtil.deleteFile(outPath)
            return null
        }

        // Integer division truncates, so 2999 ms gives 2 s.
        val durationSec = (durationMs / 1000).toInt()
        return ExtractedAudioResult(outPath, durationSec)
    }

    /**
     * content:// 需先拷贝为本地文件。
     */
    private fun resolveVideoPathForExtract(context: Context, videoPath: String): String? {
        if (videoPath.isBlank()) return null

        if (PictureMimeType.isContent(videoPath)) {
            return EditorTemporaryFiles.copySource(
                context,
                videoPath,
                "video/mp4"
            )
        }

        val filePath = when {
            videoPath.startsWith("file://") -> Uri.parse(videoPath).path ?: videoPath
            else -> videoPath
        }

        // When videoUriToFileApiQ returns null, the plain path is used as is.
        return FileUtil.videoUriToFileApiQ(context.applicationContext, filePath) ?: filePath
    }

    /**
     * 主线程拉起后台准备任务；[prepare] 在子线程执行，[onMainDone] 在主线程执行。
     */
    @JvmStatic
    @JvmOverloads
    fun prepareInBackground(
        activity: Activity,
        prepare: () -> Unit,
        onMainDone: () -> Unit,
        onMainFailure: (Throwable) -> Unit = { ZZLog.d("MediaPrepUtil: 后台准备失败 ${it.message}") }
    ): PreparationHandle {
        // Adapts the no-argument prepare by ignoring the handle.
        return prepareInBackgroundWithHandle(
            activity = activity,
            prepare = { prepare() },
            onMainDone = onMainDone,
            onMainFailure = onMainFailure
        )
    }

    /**
     * Same lifecycle as [prepareInBackground], with the returned handle supplied back to [prepare].
     */
    @JvmStatic
    @JvmOverloads
    fun prepareInBackgroundWithHandle(
        activity: Activity,
        prepare: (PreparationHandle) -> Unit,
        onMainDone: () -> Unit,
        onMainFailure: (Throwable) -> Unit = { ZZLog.d("MediaPrepUtil: 后台准备失败 ${it.message}") }
    ): PreparationHandle {
        // Each call starts a fresh thread. canDeliver runs on the UI thread when the result
        // arrives, so callbacks are dropped once the Activity is finishing or destroyed.
        return startHandleAwarePreparationTask(
            execute = { task ->
                Thread(task, "media-prep-${preparationThreadSequence.incrementAndGet()}").start()
            },
            dispatchToMain = { task -> activity.runOnUiThread(task) },
            canDeliver = { !activity.isFinishing && !activity.isDestroyed },
            prepare = prepare,
            onSuccess = onMainDone,
            onFailure = onMainFailure
        )
    }
}
