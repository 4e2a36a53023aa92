package com.pelrenor.view

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.IOException

/**
 * SurfaceView that plays one video with MediaPlayer, as a VideoView does. The editors only draw
 * into its surface (holder) and never give it a video.
 */
class VideoSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    private var uri: Uri? = null
    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false
    // Play as soon as prepared: set by start, cleared by pause and stopPlayback.
    private var playWhenReady = false
    private var onPreparedListener: MediaPlayer.OnPreparedListener? = null

    val isPlaying: Boolean
        get() = prepared && mediaPlayer?.isPlaying == true

    init {
        holder.addCallback(this)
    }

    /** A file path or a content/resource URI string. */
    fun setVideoPath(path: String) {
        uri = Uri.parse(path)
        openVideo()
    }

    /** Called with the MediaPlayer once the video is prepared, before a requested start. */
    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener) {
        onPreparedListener = listener
    }

    /** Plays now if prepared, else once prepared; after stopPlayback it opens the video again. */
    fun start() {
        playWhenReady = true
        val player = mediaPlayer
        if (player == null) {
            openVideo()
        } else if (prepared) {
            player.start()
        }
    }

    fun pause() {
        playWhenReady = false
        if (isPlaying) {
            mediaPlayer?.pause()
        }
    }

    /** Releases the player; the video path is kept for a later start. */
    fun stopPlayback() {
        playWhenReady = false
        release()
    }

    fun updateLayoutParams(width: Int, height: Int) {
        layoutParams = layoutParams.apply {
            this.width = width
            this.height = height
        }
    }

    /** The editors' preview size, already fitted to the project's aspect by the caller. */
    fun updatePCRealLayoutParams(width: Int, height: Int) {
        updateLayoutParams(width, height)
    }

    private fun openVideo() {
        val source = uri ?: return
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener { mp ->
            prepared = true
            onPreparedListener?.onPrepared(mp)
            if (playWhenReady) {
                mp.start()
            }
        }
        try {
            player.setDataSource(context, source)
            if (holder.surface.isValid) {
                player.setDisplay(holder)
            }
            player.prepareAsync()
        } catch (e: IOException) {
            Log.w(TAG, "cannot open $source", e)
            release()
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "cannot open $source", e)
            release()
        }
    }

    private fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        val player = mediaPlayer
        if (player != null) {
            player.setDisplay(holder)
        } else if (uri != null && playWhenReady) {
            openVideo()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The player goes with the surface; a video that was playing opens again on the next one.
        if (mediaPlayer != null) {
            playWhenReady = playWhenReady || isPlaying
            release()
        }
    }

    private companion object {
        const val TAG = "VideoSurfaceView"
    }
}
