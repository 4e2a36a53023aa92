/*
 * Lets the user choose a crop rectangle and a time range for one video and returns both to the
 * caller as JSON. onCreate parses the request and gets video metadata, either preloaded or read on
 * the IO dispatcher. initializeEditor then settles the crop info and the begin/end seconds, lays
 * out the preview and wires the timeline and the player. The timeline and the player share
 * beginSec and endSec. confirm turns the overlay rectangle into fractions, renders a thumbnail on
 * a worker thread, adds a sandbox copy of the source in album mode, and finishes with the result.
 */
package com.pelrenor.activity.crop

import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivityVideoCropBinding
import com.pelrenor.crop.CropGeometry
import com.pelrenor.crop.CropRequest
import com.pelrenor.crop.CropResult
import com.pelrenor.crop.VideoMetadata
import com.pelrenor.crop.VideoMetadataReader
import com.pelrenor.crop.VideoThumbnailRenderer
import com.pelrenor.editor.EditorTemporaryFiles
import com.pelrenor.editor.model.VideoEditCropInfoModel
import com.pelrenor.editor.model.VideoInfoCodec
import com.pelrenor.util.ToastUtils
import com.pelrenor.util.applyBottomInsetPadding
import com.pelrenor.util.applyTransparentEdgeToEdge
import com.pelrenor.view.VideoPreviewController
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 独立视频裁切页面（裁切边框 + 裁切时长），保存/取消直接返回结果。
 *
 * <ul>
 *   <li>舞台按视频真实 display 宽高反解成"矩形窗口"，top ≈ 50dp，底部预留 310dp；
 *   <li>裁切框用 {@link CropOverlayView}；
 *   <li>时间轴用 {@link FixedTimelineView}；
 *   <li>播放器托管给 {@link VideoPreviewController}，来自相册模式时会把最终选中的源视频
 *       持久化到 sandbox 并回传给相册。
 * </ul>
 *
 * <p>返回结果通过 setResult(RESULT_OK, Intent) 带 {@code crop_result} JSON 给调用方。
 */
class VideoCropActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_ALBUM_MODE = "album_mode"
        private const val EXTRA_ALBUM_SOURCE_SANDBOX = "album_source_sandbox"
        private const val EXTRA_ALBUM_SOURCE_MIME = "album_source_mime"

        /**
         * Uses the fixed request code 37121. The request travels as Gson JSON under
         * "crop_request", which onCreate parses back.
         */
        fun start(fragment: Fragment, request: CropRequest) {
            val intent = Intent(fragment.requireContext(), VideoCropActivity::class.java).apply {
                putExtra("crop_request", Gson().toJson(request))
            }
            fragment.startActivityForResult(intent, 37121)
        }

        /**
         * 相册调起编辑的路径：裁切页用源视频持久化 sandbox 副本并回传给相册，
         * 相册收到的 sandboxPath 是有效文件，而不是裁切结果的临时 output。
         *
         * @param requestCode 返回结果使用的 request code
         * @param sourceSandboxPath 相册侧已有的源视频 sandbox 副本（可空；空时由裁切页从 sourcePath 兜底复制）
         * @param sourceMimeType 源视频 MIME（为空时按 video/mp4 处理）
         */
        fun startFromAlbum(
            fragment: Fragment,
            request: CropRequest,
            requestCode: Int,
            sourceSandboxPath: String?,
            sourceMimeType: String?
        ) {
            // The album flag, the optional sandbox path and the MIME type stored here are read
            // later by persistAlbumVideoSource and finishWithResult.
            val intent = Intent(fragment.requireContext(), VideoCropActivity::class.java).apply {
                putExtra("crop_request", Gson().toJson(request))
                putExtra(EXTRA_ALBUM_MODE, true)
                putExtra(EXTRA_ALBUM_SOURCE_SANDBOX, sourceSandboxPath)
                putExtra(EXTRA_ALBUM_SOURCE_MIME, sourceMimeType)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var binding: ActivityVideoCropBinding
    private lateinit var req: CropRequest
    private lateinit var meta: VideoMetadata
    private lateinit var previewController: VideoPreviewController
    /**
     * Set once in confirm and never cleared, so repeated taps cannot start a second save while the
     * activity finishes.
     */
    private var confirming = false
    /**
     * Holds the result of the last manual toggle, so onResume does not restart a video the user
     * stopped.
     */
    private var userPaused = false
    /**
     * Range bounds in seconds. The timeline callback writes them, and the player progress clamp
     * and confirm read them.
     */
    private var beginSec = 0.0
    private var endSec = 0.0
    private var durationSec = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoCropBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyTransparentEdgeToEdge(this, false)
        applyBottomInsetPadding(binding.root)
        // A missing or malformed extra makes runCatching yield null. The activity then finishes
        // without calling setResult, and the return leaves onCreate early.
        req = runCatching {
            Gson().fromJson(intent.getStringExtra("crop_request"), CropRequest::class.java)
        }.getOrNull() ?: run {
            finish()
            return
        }
        val preloadedMeta = req.videoMetadata
        if (preloadedMeta != null) {
            initializeEditor(preloadedMeta)
        } else {
            // Runs in lifecycleScope, so the read stops with the activity. Until it completes,
            // previewController stays uninitialized, which is why the lifecycle methods check
            // isInitialized.
            lifecycleScope.launch {
                val loadedMeta = withContext(Dispatchers.IO) {
                    VideoMetadataReader.read(applicationContext, req.sourcePath)
                }
                if (loadedMeta == null) {
                    finish()
                } else {
                    initializeEditor(loadedMeta)
                }
            }
        }
    }

    private fun initializeEditor(loadedMeta: VideoMetadata) {
        meta = loadedMeta
        req.videoMetadata = loadedMeta
        // When no crop info was passed, it is recovered from the encoded videoInfo JSON, if that
        // is non-blank and decodes.
        if (req.cropInfo == null) {
            req.cropInfo = req.videoInfo?.takeIf { it.isNotBlank() }
                ?.let { json -> VideoInfoCodec.decode(json)?.cropInfo }
        }
        // The crop is normalized against the real display size and the requested aspect before any
        // time or rectangle values are read from it.
        req.cropInfo = CropGeometry.normalizedForAspect(
            req.cropInfo,
            meta.displayWidth,
            meta.displayHeight,
            req.aspectWidth,
            req.aspectHeight
        )
        durationSec = meta.durationMs / 1000.0
        val cropInfo = req.cropInfo
        beginSec = cropInfo?.beginTime ?: 0.0
        // 默认裁切时长：已有有效结束时间则沿用，否则取时长限制与视频时长的较小者。
        endSec = if (cropInfo != null && cropInfo.endTime > cropInfo.beginTime) {
            cropInfo.endTime
        } else {
            // For example, with no crop info, a 15 s limit and a 40 s video, endSec is 15. With no
            // limit (0) and an 8 s video, endSec is 8.
            val maxDur = if (req.maxDurationSec > 0) req.maxDurationSec else durationSec
            minOf(maxDur, durationSec)
        }

        // Stored as height over width, so 16:9 gives 0.5625. A value of 0 is used when either
        // aspect side is not positive.
        binding.cropOverlay.aspectRatio =
            if (req.aspectWidth > 0f && req.aspectHeight > 0f) req.aspectHeight / req.aspectWidth else 0f
        binding.btnCancel.setOnClickListener { finish() }
        binding.btnConfirm.setOnClickListener { confirm() }
        binding.btnPlay.setOnClickListener { togglePlay() }

        // Posted so that the stage has been measured. layoutPreview returns early while either
        // dimension is still zero.
        binding.previewStage.post { layoutPreview() }

        setupTimeline()
        setupPlayer()
    }

    /**
     * 舞台矩形在顶部留白与底部时间轴+提示之间居中。
     */
    private fun layoutPreview() {
        val stageW = binding.previewStage.width
        val stageH = binding.previewStage.height
        if (stageW == 0 || stageH == 0) return
        // previewBox 的宽高按视频 aspect fit 到舞台可用区域，舞台只负责把框水平居中。
        val margin = (30 * resources.displayMetrics.density).toInt()
        val availW = stageW - margin
        val availH = stageH - (310 * resources.displayMetrics.density).toInt()
        val aspect = meta.displayWidth.toFloat() / meta.displayHeight
        var boxW = availW.toFloat()
        var boxH = boxW / aspect
        if (boxH > availH) {
            boxH = availH.toFloat()
            boxW = boxH * aspect
        }
        val lp = binding.previewBox.layoutParams as FrameLayout.LayoutParams
        lp.width = boxW.toInt()
        lp.height = boxH.toInt()
        lp.gravity = Gravity.CENTER_HORIZONTAL
        lp.topMargin = ((50 * resources.displayMetrics.density) + (availH - boxH) / 2).toInt().coerceAtLeast(0)
        binding.previewBox.layoutParams = lp

        // 已有裁切信息时还原裁切框，否则使用居中等比例矩形。
        binding.cropOverlay.post {
            val cropInfo = req.cropInfo
            if (cropInfo != null && req.hasCrop()) {
                // Crop info is stored as fractions of the frame, so multiplying by the overlay's
                // pixel size restores the on-screen rectangle.
                val w = binding.cropOverlay.width.toFloat()
                val h = binding.cropOverlay.height.toFloat()
                val rect = RectF(
                    cropInfo.x * w,
                    cropInfo.y * h,
                    (cropInfo.x + cropInfo.width) * w,
                    (cropInfo.y + cropInfo.height) * h
                )
                binding.cropOverlay.setRect(rect)
            } else {
                // 居中起始裁切框。
                val initial = CropGeometry.centered(
                    meta.displayWidth,
                    meta.displayHeight,
                    req.aspectWidth,
                    req.aspectHeight
                )
                val w = binding.cropOverlay.width.toFloat()
                val h = binding.cropOverlay.height.toFloat()
                val rect = RectF(
                    initial.x * w, initial.y * h,
                    (initial.x + initial.width) * w, (initial.y + initial.height) * h
                )
                binding.cropOverlay.setRect(rect)
            }
        }
    }

    private fun setupTimeline() {
        // With a duration limit, the timeline window is the limit capped by the video length.
        // Without one, it is the span already chosen in initializeEditor.
        val limit = if (req.maxDurationSec > 0) minOf(req.maxDurationSec, durationSec) else endSec - beginSec
        binding.timeline.configureVideo(req.sourcePath, durationSec, limit, beginSec)
        // The timeline's values are read back so that the activity and the timeline start from the
        // same range.
        beginSec = binding.timeline.beginTime()
        endSec = binding.timeline.endTime()
        // The player range is updated only while seeking. Otherwise the callback just records the
        // new bounds.
        binding.timeline.onRangeChange = { b, e, seeking ->
            beginSec = b.toDouble()
            endSec = e.toDouble()
            if (seeking) {
                previewController.updateRange(beginSec, endSec, true)
            }
        }
    }

    private fun setupPlayer() {
        previewController = VideoPreviewController(
            this,
            binding.videoView,
            { pos ->
                binding.timeline.setCurrentTime(pos.coerceIn(beginSec, maxOf(endSec, beginSec)))
            }
        ).apply {
            setOnPrepared {
                binding.timeline.setCurrentTime(beginSec)
                binding.btnPlay.setImageResource(R.drawable.ic_trim_pause)
            }
            // On a player error the activity shows a toast and finishes without a result.
            setOnError {
                ToastUtils.showToast(this@VideoCropActivity, getString(R.string.loading_failed))
                finish()
            }
        }
        previewController.load(
            req.sourcePath,
            meta,
            null,
            beginSec,
            endSec
        )
    }

    private fun togglePlay() {
        // toggle reports whether playback is running after the call, and the icon follows that
        // value.
        val playing = previewController.toggle()
        userPaused = !playing
        binding.btnPlay.setImageResource(if (playing) R.drawable.ic_trim_pause else R.drawable.ic_trim_play)
    }

    private fun confirm() {
        if (confirming) return
        confirming = true
        binding.btnConfirm.isEnabled = false
        // Playback is paused before the overlay is read and the result is built.
        previewController.pause()

        val boxW = binding.cropOverlay.width.toFloat()
        val boxH = binding.cropOverlay.height.toFloat()
        val rawRect = binding.cropOverlay.clippingRect
        val relX: Float; val relY: Float; val relW: Float; val relH: Float
        // For example, an overlay of 1000x500 with the rect at (100, 50) and size 500x250 gives x
        // 0.1, y 0.1, w 0.5, h 0.5. Width and height never drop below 0.01. An unmeasured overlay
        // or an empty rect falls back to the full frame.
        if (boxW > 0f && boxH > 0f && !rawRect.isEmpty) {
            relX = (rawRect.left / boxW).coerceIn(0f, 1f)
            relY = (rawRect.top / boxH).coerceIn(0f, 1f)
            relW = (rawRect.width() / boxW).coerceIn(0.01f, 1f)
            relH = (rawRect.height() / boxH).coerceIn(0.01f, 1f)
        } else {
            relX = 0f; relY = 0f; relW = 1f; relH = 1f
        }
        val cropInfo = VideoEditCropInfoModel().apply {
            x = relX; y = relY; width = relW; height = relH
            beginTime = beginSec; endTime = endSec
        }
        // The clamped crop is used for both the thumbnail and the returned result, so the two
        // match.
        val clamped = CropGeometry.clamp(cropInfo)

        // The source path fills both the source and output slots. In album mode both are replaced
        // with the sandbox path once it is known.
        val result = CropResult(
            req.slotKey,
            req.sourcePath,
            req.sourcePath,
            clamped,
            meta
        )
        // 后台渲染缩略图 + 相册侧持久化源视频，避免主线程阻塞。
        Thread {
            val thumbPath = VideoThumbnailRenderer.render(this, req.sourcePath, meta, clamped)
            // A failed render is stored as an empty string rather than null.
            result.thumbnailPath = thumbPath ?: ""
            val sandboxPath = persistAlbumVideoSource()
            if (sandboxPath != null) {
                result.sourcePath = sandboxPath
                result.outputPath = sandboxPath
            }
            runOnUiThread {
                // Skips delivery if the activity was closed, for example by cancel, while the
                // worker was running.
                if (!isFinishing && !isDestroyed) {
                    finishWithResult(result, sandboxPath)
                }
            }
        }.start()
    }

    /**
     * 相册调起编辑入口：持久化一份源视频 sandbox 副本回传给相册。
     *
     * <p>优先使用相册侧传入的 sandbox 副本；可用就直接返回。否则按源路径复制兜底一份。
     * 非相册调用返回 null，结果回传不附带 sandboxPath。
     */
    private fun persistAlbumVideoSource(): String? {
        if (!intent.getBooleanExtra(EXTRA_ALBUM_MODE, false)) return null
        // A provided path is accepted only if it is non-blank and names an existing regular file.
        val provided = intent.getStringExtra(EXTRA_ALBUM_SOURCE_SANDBOX)
            ?.takeIf { it.isNotBlank() && File(it).isFile }
        if (provided != null) return provided
        val mime = intent.getStringExtra(EXTRA_ALBUM_SOURCE_MIME)?.takeIf { it.isNotBlank() }
            ?: "video/mp4"
        // The copy is trusted only if the returned path exists as a file. Otherwise null is
        // returned and the result keeps the original source path.
        val copied = EditorTemporaryFiles.copySource(this, req.sourcePath, mime)
        return copied?.takeIf { File(it).isFile }
    }

    private fun finishWithResult(result: CropResult, sandboxPath: String?) {
        val intent = Intent().apply {
            // crop_result is always present. The edited_video extras are added only for album
            // callers, and the sandbox extra may be null.
            putExtra("crop_result", Gson().toJson(result))
            // 相册调起裁切时附加相册需要的 extras，
            // 让相册直接使用源视频 sandbox 副本，而不是裁切结果临时文件。
            if (this@VideoCropActivity.intent.getBooleanExtra(EXTRA_ALBUM_MODE, false)) {
                putExtra("edited_video_path", result.sourcePath)
                putExtra("edited_video_sandbox", sandboxPath)
                putExtra("edited_video_info", result.videoInfo())
                putExtra("edited_video_thumbnail", result.thumbnailPath)
            }
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // The check is needed because metadata may still be loading when the activity pauses.
        if (::previewController.isInitialized) previewController.pause()
    }

    override fun onResume() {
        super.onResume()
        // 用户未手动暂停时才继续播放。
        if (!userPaused && ::previewController.isInitialized) previewController.resume()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy. The check covers an activity that
        // finished before metadata loaded.
        if (::previewController.isInitialized) {
            previewController.release()
        }
        super.onDestroy()
    }
}
