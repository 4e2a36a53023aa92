package com.pelrenor.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import com.pelrenor.crop.VideoMetadata
import com.pelrenor.editor.model.VideoEditCropInfoModel

/**
 * 裁切/调整页的视频预览：MediaPlayer 画到 TextureView 上，在 [begin, end] 之间循环播放，
 * 播放位置（秒）通过 onPosition 回报。给了 crop 时只显示裁切框内的画面。
 */
class VideoPreviewController(
    context: Context,
    private val textureView: TextureView,
    private val onPosition: (Double) -> Unit
) : TextureView.SurfaceTextureListener {

    private val appContext = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var path: String? = null
    private var crop: VideoEditCropInfoModel? = null
    private var beginSec = 0.0
    private var endSec = 0.0
    private var prepared = false
    private var released = false
    private var onPrepared: (() -> Unit)? = null
    private var onError: (() -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (!prepared) return
            var position = p.currentPosition / 1000.0
            // The range loops: reaching its end starts again at its begin.
            if (endSec > beginSec && position >= endSec) {
                p.seekTo((beginSec * 1000).toInt())
                position = beginSec
            }
            onPosition(position)
            if (p.isPlaying) handler.postDelayed(this, TICK_MS)
        }
    }

    init {
        textureView.surfaceTextureListener = this
    }

    fun setOnPrepared(listener: () -> Unit) {
        onPrepared = listener
    }

    fun setOnError(listener: () -> Unit) {
        onError = listener
    }

    /** metadata is the caller's reading of the file; playback itself reads the file. */
    fun load(path: String, metadata: VideoMetadata, crop: VideoEditCropInfoModel?, begin: Double, end: Double) {
        this.path = path
        this.crop = crop
        beginSec = begin
        endSec = end
        // Before the TextureView has its surface the player waits for onSurfaceTextureAvailable.
        textureView.surfaceTexture?.takeIf { textureView.isAvailable }?.let { open(it) }
    }

    /** Returns whether it plays afterwards. */
    fun toggle(): Boolean {
        val p = player ?: return false
        if (!prepared) return false
        if (p.isPlaying) pause() else start()
        return p.isPlaying
    }

    fun pause() {
        val p = player ?: return
        if (prepared && p.isPlaying) p.pause()
        handler.removeCallbacks(tick)
    }

    fun resume() {
        if (prepared) start()
    }

    /** A new range; restart plays it from its begin. */
    fun updateRange(begin: Double, end: Double, restart: Boolean) {
        beginSec = begin
        endSec = end
        if (restart && prepared) {
            player?.seekTo((begin * 1000).toInt())
            start()
        }
    }

    fun release() {
        released = true
        handler.removeCallbacks(tick)
        player?.release()
        player = null
        prepared = false
        surface?.release()
        surface = null
    }

    private fun open(texture: SurfaceTexture) {
        val source = path ?: return
        if (released) return
        player?.release()
        prepared = false
        val s = surface ?: Surface(texture).also { surface = it }
        val p = MediaPlayer()
        player = p
        try {
            if (source.startsWith("content://")) p.setDataSource(appContext, Uri.parse(source)) else p.setDataSource(source)
            p.setSurface(s)
            p.setOnPreparedListener {
                prepared = true
                applyCrop()
                it.seekTo((beginSec * 1000).toInt())
                start()
                onPrepared?.invoke()
            }
            p.setOnCompletionListener {
                if (endSec > beginSec) {
                    it.seekTo((beginSec * 1000).toInt())
                    start()
                }
            }
            p.setOnErrorListener { _, _, _ ->
                onError?.invoke()
                true
            }
            p.prepareAsync()
        } catch (e: Exception) {
            onError?.invoke()
        }
    }

    private fun start() {
        val p = player ?: return
        p.start()
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    /** Scales the view so the crop frame (0..1 of the picture) fills it. */
    private fun applyCrop() {
        val c = crop
        val w = textureView.width.toFloat()
        val h = textureView.height.toFloat()
        if (c == null || c.width <= 0f || c.height <= 0f || w <= 0f || h <= 0f) {
            textureView.setTransform(null)
            return
        }
        val matrix = Matrix()
        matrix.setScale(1f / c.width, 1f / c.height)
        matrix.postTranslate(-c.x * w / c.width, -c.y * h / c.height)
        textureView.setTransform(matrix)
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        if (player == null) open(texture)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        if (prepared) applyCrop()
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        release()
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    private companion object {
        const val TICK_MS = 30L
    }
}
