/*
 * Plays an exported video in a loop and lets the user share its copy in the album. onCreate reads
 * the video path and the save outcome from the launching intent, and shows a toast for that
 * outcome straight away. It then wires the player, the progress bar and the buttons. togglePlay
 * moves the player between start, pause and resume, and keeps the play button icon in step. share
 * looks up the album copy through VideoAlbumSaver and offers it to other apps. The shared
 * GSYVideoManager is paused in onPause, and all its videos are released in onDestroy.
 */
package com.pelrenor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivitySaveBinding
import com.pelrenor.base.BaseActivity
import com.pelrenor.util.ToastUtils
import com.pelrenor.util.VideoAlbumSaver
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import java.util.Locale

/**
 * 保存/分享页：播放导出的视频，提示相册保存结果，并分享相册中的副本。
 * Extras: "inputTypeVideo" (video path), "album_save_completed".
 */
class SaveActivity : BaseActivity() {

    private lateinit var binding: ActivitySaveBinding
    /**
     * Empty until onCreate. An absent extra leaves it empty, and the empty path then reaches
     * Glide, the player and the album lookup.
     */
    private var videoPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarFullTransparent()
        binding = ActivitySaveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        videoPath = intent.getStringExtra("inputTypeVideo").orEmpty()
        // Defaults to false, so a launch without the flag shows the failure message.
        val saved = intent.getBooleanExtra("album_save_completed", false)
        ToastUtils.showToast(
            this,
            getString(if (saved) R.string.save_success_message else R.string.save_failed_to_local)
        )

        binding.back.setOnClickListener { finish() }
        Glide.with(this).load(videoPath).into(binding.imgPic)
        binding.videoPlayView.setUp(videoPath, "")
        binding.videoPlayView.setLooping(true)
        // Sets the 0..100 progress bar from the playback position: at 45000 ms of 180000 ms the
        // bar shows 25. The duration > 0 guard avoids dividing by zero before the length is known;
        // the time labels are still updated in that case.
        binding.videoPlayView.setGSYVideoProgressListener { _, _, currentPosition, duration ->
            binding.playTime.text = formatTime(currentPosition)
            binding.totleTime.text = formatTime(duration)
            if (duration > 0) binding.playProcess.progress = (currentPosition * 100 / duration).toInt()
        }
        binding.playButtonState.setOnClickListener { togglePlay() }
        binding.shareMore.setOnClickListener { share() }
    }

    private fun togglePlay() {
        val player = binding.videoPlayView
        // Only the playing branch returns early after pausing. Resume and a fresh start both fall
        // through, which hides the cover and shows the pause icon.
        when (player.currentState) {
            GSYVideoView.CURRENT_STATE_PLAYING -> {
                player.onVideoPause()
                binding.playButtonState.setImageResource(R.mipmap.play_big_icon)
                return
            }
            GSYVideoView.CURRENT_STATE_PAUSE -> player.onVideoResume()
            else -> player.startPlayLogic()
        }
        binding.coverView.visibility = View.GONE
        binding.playButtonState.setImageResource(R.mipmap.pause_big_icon)
    }

    /**
     * Only the album copy is shared; when the save failed there is nothing to share.
     */
    private fun share() {
        // A null result means no album copy was found, and it is reported the same way as a failed
        // save.
        val uri = VideoAlbumSaver.find(this, videoPath)
        if (uri == null) {
            ToastUtils.showToast(this, getString(R.string.save_failed_to_local))
            return
        }
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "video/mp4"
            putExtra(Intent.EXTRA_STREAM, uri)
            // The receiving app can read the content URI only through this flag.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)))
    }

    private fun formatTime(ms: Long): String {
        // Integer division drops the milliseconds: 125999 ms gives 02:05. Minutes are not wrapped
        // into hours, so 3725000 ms gives 62:05. Locale.US keeps the digits Latin in every locale.
        val seconds = ms / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }
}
