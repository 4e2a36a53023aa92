/*
 * Previews a saved draft project on a SurfaceView through the hardware player, with play and pause
 * buttons, a seek bar and a landscape fullscreen mode. onCreate parses the album model from the
 * intent, registers the surface callback and player listener, then loads the draft on the IO
 * dispatcher to get the preview geometry and render input. The first playback starts only once the
 * preview data, the surface and the RESUMED state are all present and the screen orientation
 * matches the video's; that first play builds the render pipeline through renderPlayer. Player
 * calls are gated by playerSession.canUsePlayer(), and onPause and onResume suspend and resume the
 * pipeline through playbackSuspendedByLifecycle. Back navigation and onDestroy hand the player and
 * render player to the session's final cleanup.
 */
package com.pelrenor.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.cyvenix.ffmpegmediacodechw.ZZVideoHWPlayer
import com.cyvenix.ffmpegmediacodechw.listener.ZZMeidaPalyerListener
import com.cyvenix.ffmpegmediacodechw.music.MusicUtil
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivitySurfacePlayViewBinding
import com.pelrenor.App
import com.pelrenor.activity.editor.EditorProjectLoader
import com.pelrenor.activity.editor.EditorSource
import com.pelrenor.activity.editor.EditorRenderPlayer
import com.pelrenor.base.BaseActivity
import com.pelrenor.bean.ZZVideoAlbumModel
import com.pelrenor.editor.model.EditorRenderFallbacks
import com.pelrenor.editor.model.EditorRenderInput
import com.pelrenor.proxy.AppConfig
import com.pelrenor.util.ToastUtils
import com.pelrenor.util.UIUtils
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.ZZLog

class SurfacePlayActivity : BaseActivity(), SurfaceHolder.Callback {

    private lateinit var binding: ActivitySurfacePlayViewBinding
    /**
     * Assigned in init from ZZVideoHWPlayer.getInstance(); it stays null when onCreate finishes
     * early, so every use goes through a null-safe call.
     */
    private var hwPlayer: ZZVideoHWPlayer? = null

    private var zzVideoAlbumModel: ZZVideoAlbumModel? = null
    /**
     * UI-level playing flag, written only by initPlayStateUI; it can be true before the player is
     * alive, because PlayOrPauseMethod sets it just before loadMediaResource builds the pipeline.
     */
    private var mPlayingState = false
    /**
     * Captures mPlayingState when a drag starts, so onStopTrackingTouch resumes music only if it
     * was playing before the drag.
     */
    private var isPlayingBeforeSeekDrag = false
    /**
     * Set by onPause when it paused a live player; resumeSuspendedPlaybackIfNeeded clears it,
     * either by resuming or by discarding it when the user had paused or the player has died.
     */
    private var playbackSuspendedByLifecycle = false
    private var previewReady = false
    private var surfaceReady = false
    /**
     * Stays true until the first PlayOrPauseMethod call, whether automatic or from a tap, so
     * auto-start fires at most once and never after a manual toggle.
     */
    private var initialPlaybackPending = true
    /**
     * Default 16:9 frame used for layout until preparePreview replaces it with the draft's real
     * size.
     */
    private var previewGeometry = VideoPreviewGeometry(16, 9)
    private var previewRenderInput: EditorRenderInput? = null
    /**
     * Last orientation seen, so handleConfigurationChange ignores configuration changes that do
     * not switch orientation.
     */
    private var previousOrientation = 0
    /**
     * The lambda reads hwPlayer on each use, so renderPlayer sees the instance assigned later in
     * init.
     */
    private val renderPlayer = EditorRenderPlayer { hwPlayer }
    private val playerSession = EditorPlayerSession.begin()
    private var playerListener: ZZMeidaPalyerListener? = null

    /**
     * The listener is detached and surface reattach disabled before cleanup; an exception from
     * cleanup is logged instead of escaping onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerListener?.let { hwPlayer?.clearPalyerListener(it) }
        hwPlayer?.cutVideoEnableSurfaceReattach(false)
        try {
            requestFinalPlayerCleanup()
        } catch (e: Exception) {
            Log.e("SurfacePlayActivity", "onDestroy error", e)
        }
    }

    /**
     * onBackPressed passes the default back action as onComplete, so the activity closes only when
     * the session invokes it after cleanup.
     */
    private fun requestFinalPlayerCleanup(onComplete: (() -> Unit)? = null) {
        playerSession.requestFinalCleanup(
            player = hwPlayer,
            destroyOwnedResources = {
                renderPlayer.destroy()
            },
            onComplete = onComplete
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySurfacePlayViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setStatusBarColor(R.color.black)

        // A missing extra or malformed JSON becomes null through runCatching, so the activity
        // toasts and finishes before init runs.
        zzVideoAlbumModel = intent.getStringExtra("item")?.let {
            runCatching { Gson().fromJson(it, ZZVideoAlbumModel::class.java) }.getOrNull()
        }
        if (zzVideoAlbumModel == null) {
            ToastUtils.showToast(this, getString(R.string.loading_failed))
            finish()
            return
        }
        init()
        // Non-null here because the null case returned above.
        preparePreview(zzVideoAlbumModel!!)

        val value = HashMap<String, Any>()
        value["page"] = "SurfacePlayActivity"
        value["message"] = "openPage"
        MobclickAgent.onEventObject(this, "page_open", value)
    }

    private fun init() {
        hwPlayer = ZZVideoHWPlayer.getInstance()

        listener()
        // Registering the callback here means surfaceCreated can arrive before preparePreview
        // finishes; surfaceReady and previewReady are combined later in maybeStartInitialPlayback.
        binding.videoPlayerView.getHolder().addCallback(this)
        hwPlayer?.cutVideoEnableSurfaceReattach(true)
    }

    private data class PreviewPreparation(
        val geometry: VideoPreviewGeometry,
        val renderInput: EditorRenderInput
    )

    /**
     * Loads the draft by row.id off the main thread; any Throwable, including a null id or a
     * missing project, becomes a null preparation, which toasts and finishes.
     */
    private fun preparePreview(row: ZZVideoAlbumModel) {
        val fallbacks = EditorRenderFallbacks(
            defaultImagePath = AppConfig.MEDIA_LOCAL_CACHE_ROOT + File.separator + "template_imageDefault.jpg",
            normalText = getString(R.string.normal_text)
        )
        lifecycleScope.launch {
            val preparation = withContext(Dispatchers.IO) {
                try {
                    val project = EditorProjectLoader(applicationContext, App.instance.daoSession)
                        .load(EditorSource.Draft(row.id!!))
                        ?: throw IllegalStateException("草稿工程不存在")
                    val video = project.project
                    PreviewPreparation(
                        geometry = VideoPreviewGeometryResolver.resolve(video.width, video.height),
                        renderInput = video.renderEngineInput(fallbacks)
                    )
                } catch (e: Throwable) {
                    ZZLog.d("作品预览准备失败: ${e.message}")
                    null
                }
            }
            // The load may finish after the user has left, so a late result must not touch views
            // or start playback.
            if (isFinishing || isDestroyed) return@launch
            if (preparation == null) {
                ToastUtils.showToast(this@SurfacePlayActivity, getString(R.string.loading_failed))
                finish()
                return@launch
            }
            previewGeometry = preparation.geometry
            previewRenderInput = preparation.renderInput
            // previewReady must be set before applyPreviewOrientation, whose posted
            // maybeStartInitialPlayback checks it.
            previewReady = true
            applyPreviewOrientation()
        }
    }

    /**
     * A landscape video goes fullscreen if the screen is already landscape; otherwise it requests
     * sensor landscape and lets onConfigurationChanged enable fullscreen. A portrait video is
     * locked to portrait. The playback attempt is posted to run after the current layout pass.
     */
    private fun applyPreviewOrientation() {
        val landscape = previewGeometry.isLandscape
        binding.fullScreenBtn.visibility = if (landscape) View.VISIBLE else View.GONE
        // Recording the current orientation here lets the rotation triggered below register as a
        // change in handleConfigurationChange.
        previousOrientation = resources.configuration.orientation
        if (landscape) {
            if (previousOrientation == Configuration.ORIENTATION_LANDSCAPE) activateFullscreen()
            else {
                exitFullscreen()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } else {
            exitFullscreen()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.root.post { maybeStartInitialPlayback() }
    }

    /**
     * Example: a landscape video opened in portrait fails the check at the orientation comparison,
     * returns, and is retried by the post in handleConfigurationChange once the screen has rotated
     * to landscape.
     */
    private fun maybeStartInitialPlayback() {
        if (!initialPlaybackPending || !previewReady || !surfaceReady
            || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            || !playerSession.canUsePlayer()
        ) return
        val currentLandscape = resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        if (currentLandscape != previewGeometry.isLandscape) return
        initialPlaybackPending = false
        PlayOrPauseMethod()
    }

    /**
     * Resumes only if the user was playing and the player is still alive; otherwise the flag is
     * dropped. If the surface, RESUMED state or drag conditions are not met yet, the flag stays
     * set so surfaceCreated, onResume or onStopTrackingTouch can retry.
     */
    private fun resumeSuspendedPlaybackIfNeeded() {
        if (!playbackSuspendedByLifecycle) return
        if (!mPlayingState || hwPlayer?.cutPlayerAlive() != true) {
            playbackSuspendedByLifecycle = false
            return
        }
        if (previewReady && surfaceReady
            && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            && !seekBarTouching
            && playerSession.canUsePlayer()
        ) {
            playbackSuspendedByLifecycle = false
            hwPlayer?.cutVideoResumePlayback()
            MusicUtil.resume()
        }
    }

    /**
     * True only while a drag that began on a live player is in progress; it suppresses progress
     * callbacks and the end-of-play reset.
     */
    private var seekBarTouching = false

    private fun listener() {
        binding.backPress.setOnClickListener { onBackPressed() }
        binding.backFullScreen.setOnClickListener { onBackPressed() }
        // Acts only for landscape videos, switching between the portrait preview and sensor
        // landscape.
        binding.fullScreenBtn.setOnClickListener {
            if (!previewGeometry.isLandscape) return@setOnClickListener
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) returnToPortraitPreview()
            else requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        // The surface, the center button and the bottom button all share the same toggle.
        binding.videoPlayerView.setOnClickListener { PlayOrPauseMethod() }
        binding.playBtn.setOnClickListener { PlayOrPauseMethod() }
        binding.startBtn.setOnClickListener { PlayOrPauseMethod() }

        binding.progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only music is paused here; the video keeps being repositioned by the seeks in
            // onProgressChanged.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (!playerSession.canUsePlayer()) return
                if (hwPlayer?.cutPlayerAlive() == true) {
                    seekBarTouching = true
                    isPlayingBeforeSeekDrag = mPlayingState
                    MusicUtil.pause()
                    seekBar.thumb =
                        AppCompatResources.getDrawable(
                            this@SurfacePlayActivity,
                            R.drawable._oval_white_seek_thumb
                        )
                }
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && seekBarTouching) {
                    // Progress is divided by 100 to get the fraction the player takes, so progress
                    // 50 seeks to 0.5; onTimeProgressDidChange maps back the same way (0.5 * 100 =
                    // 50).
                    val timeProgress = progress / 100.0
                    refreshCurrentTimeText(timeProgress)

                    hwPlayer?.cutVideoSeekPlayerWithPosition(timeProgress, false)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seekBarTouching) {
                    seekBarTouching = false
                    seekBar.thumb =
                        AppCompatResources.getDrawable(
                            this@SurfacePlayActivity,
                            R.drawable._oval_white
                        )

                    // 必须先 seek，再恢复 onPause 时暂停的管线（见 isPlayingBeforeSeekDrag）
                    if (playerSession.canUsePlayer() && hwPlayer?.cutPlayerAlive() == true
                        && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                    ) {
                        // Seeks once more to the final thumb position; if onPause ran during the
                        // drag, resumption goes through resumeSuspendedPlaybackIfNeeded, which can
                        // pass now that seekBarTouching is false.
                        hwPlayer?.cutVideoSeekPlayerWithPosition(seekBar.progress / 100.0, false)
                        if (playbackSuspendedByLifecycle) resumeSuspendedPlaybackIfNeeded()
                        else if (isPlayingBeforeSeekDrag) MusicUtil.resume()
                    }
                }
            }
        })

        playerListener = object : ZZMeidaPalyerListener {

            // Updates are posted to the UI thread. Example: timeLength 125 s and timeProgress 0.4
            // give 50 s, shown as "00:50", with the bar set to 40.
            override fun onTimeProgressDidChange(timeProgress: Double) {
                // 预览播放进度回调
                runOnUiThread {
                    if (seekBarTouching) return@runOnUiThread
                    val progress = (timeProgress * 100).toInt()
                    zzVideoAlbumModel?.let { model ->
                        val currentTime = model.timeLength!! * timeProgress
                        val simpleDateFormat = SimpleDateFormat("mm:ss", Locale.CHINA)
                        // GMT formatting keeps the millisecond Date from being shifted by the
                        // local offset, so it reads as elapsed minutes and seconds.
                        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
                        val convertTime = simpleDateFormat.format(Date(currentTime.toLong() * 1000))
                        binding.current.text = convertTime
                    }
                    binding.progress.progress = progress
                }
            }

            override fun onExportTimeProgressDidChange(timeProgress: Double) {
                // 视频导出进度回调
                ZZLog.d("onExportTimeProgressDidChange")
            }

            // On reaching the end, the player is paused and rewound to 0 but stays alive, so the
            // next tap resumes through cutVideoResumePlayback instead of rebuilding the pipeline;
            // skipped while dragging.
            override fun onRenderPlayToEndComplete() {
                // 播放结束回调
                ZZLog.d("onRenderPlayToEndComplete")

                runOnUiThread {
                    if (!playerSession.canUsePlayer() || seekBarTouching) return@runOnUiThread

                    hwPlayer?.cutVideoPausePlayback()
                    hwPlayer?.cutVideoSeekPlayerWithPosition(0.0, false)
                    MusicUtil.pause()
                    initPlayStateUI(false)
                    binding.progress.progress = 0
                    binding.current.text = "00:00"
                }
            }

            override fun onRenderExportToEndComplete(exportVideoPath: String) {
                // 导出完成回调
                ZZLog.d("onRenderExportToEndComplete：$exportVideoPath")
            }
        }

        // The same listener object is removed again in onDestroy.
        playerListener?.let { hwPlayer?.setPalyerListener(it) }
    }

    /**
     * Leaves the label unchanged when the model or its length is null. Example: 90 s * 0.25 =
     * 22.5, truncated to 22, shows "00:22".
     */
    private fun refreshCurrentTimeText(timeProgress: Double) {
        val model = zzVideoAlbumModel ?: return
        val length = model.timeLength ?: return
        val currentTime = length * timeProgress
        val simpleDateFormat = SimpleDateFormat("mm:ss", Locale.CHINA)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
        binding.current.text = simpleDateFormat.format(Date(currentTime.toLong() * 1000))
    }

    /**
     * 初始化视频播放期间的按钮状态UI
     *
     * @param isPlayer isPlayer 是否正在播放视频
     */
    private fun initPlayStateUI(isPlayer: Boolean) {
        mPlayingState = isPlayer
        if (isPlayer) {
            binding.playBtn.visibility = View.GONE
            binding.startBtn.setImageResource(R.mipmap.pause_white_icon)
        } else {
            binding.playBtn.visibility = View.VISIBLE
            binding.startBtn.setImageResource(R.mipmap.play_white_icon)
        }
    }

    /**
     * Shows the total length (75 s gives "01:15"), then destroys any previous render pipeline
     * before play so only one is built.
     */
    private fun loadMediaResource() {
        if (!playerSession.canUsePlayer()) return
        val albumModel = zzVideoAlbumModel ?: return
        val timeLength = albumModel.timeLength!!
        val simpleDateFormat = SimpleDateFormat("mm:ss", Locale.CHINA)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
        val convertTime = simpleDateFormat.format(Date(timeLength.toLong() * 1000))
        binding.total.text = convertTime
        previewRenderInput?.let {
            renderPlayer.destroy()
            play(it)
        }
    }

    /**
     * The start lambda runs the start step only if the session still allows player use at that
     * moment; a false result from play puts the UI back into the paused state.
     */
    private fun play(renderInput: EditorRenderInput) {
        if (!playerSession.canUsePlayer()) return
        if (!renderPlayer.play(
                renderInput,
                { start: () -> Boolean -> playerSession.canUsePlayer() && start() },
                null,
                true
            )
        ) {
            initPlayStateUI(false)
        }
    }

    /**
     * Pausing happens before super.onPause and is skipped when finishing, since final cleanup
     * follows; music is paused even if no player is alive.
     */
    override fun onPause() {
        if (playerSession.canUsePlayer() && !isFinishing) {
            if (hwPlayer?.cutPlayerAlive() == true) {
                hwPlayer?.cutVideoPausePlayback()
                playbackSuspendedByLifecycle = true
            }
            MusicUtil.pause()
        }
        super.onPause()
    }

    /**
     * Pending first playback is tried before any lifecycle-suspended playback is resumed.
     */
    override fun onResume() {
        super.onResume()
        maybeStartInitialPlayback()
        resumeSuspendedPlaybackIfNeeded()
    }

    /**
     * In a landscape video's fullscreen mode, back returns to the portrait preview instead of
     * leaving.
     */
    override fun onBackPressed() {
        val fullscreen = resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        if (previewGeometry.isLandscape && fullscreen) returnToPortraitPreview()
        else requestFinalPlayerCleanup { super.onBackPressed() }
    }

    /**
     * Requesting portrait locks the orientation, which is why the fullscreen button requests
     * sensor landscape again to re-enter.
     */
    private fun returnToPortraitPreview() {
        exitFullscreen()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleConfigurationChange(newConfig)
    }

    /**
     * Orientations other than landscape or portrait change neither mode; landscape with a portrait
     * video leaves the UI as it is. Each handled change retries the pending first playback.
     */
    fun handleConfigurationChange(newConfig: Configuration) {
        if (previousOrientation == newConfig.orientation) return
        previousOrientation = newConfig.orientation
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE &&
            previewGeometry.isLandscape
        ) activateFullscreen()
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) exitFullscreen()
        binding.root.post { maybeStartInitialPlayback() }
    }

    /**
     * Hides the navigation bar and system UI and shows the overlay back button, then refits the
     * video frame.
     */
    private fun activateFullscreen() {
        binding.previewNavBar.visibility = View.GONE
        binding.backFullScreen.visibility = View.VISIBLE
        binding.fullScreenBtn.setImageResource(R.mipmap.exit_full_screen_icon)
        UIUtils.toggleSystemUiVisibility(true, this)
        updateRenderViewLayout()
    }

    private fun exitFullscreen() {
        binding.previewNavBar.visibility = View.VISIBLE
        binding.backFullScreen.visibility = View.GONE
        binding.fullScreenBtn.setImageResource(R.mipmap.full_screen_icon)
        UIUtils.toggleSystemUiVisibility(false, this)
        updateRenderViewLayout()
    }

    /**
     * Posted so the root has its new size after rotation; a zero-sized result before layout is
     * skipped. The container gets the fitted size and the surface fills it.
     */
    private fun updateRenderViewLayout() {
        binding.root.post {
            val frame = previewGeometry.fitInside(
                binding.root.width,
                binding.root.height
            )
            if (frame.width <= 0 || frame.height <= 0) return@post
            binding.videoViewLayout.layoutParams =
                binding.videoViewLayout.layoutParams.apply {
                    width = frame.width
                    height = frame.height
                }
            binding.videoPlayerView.layoutParams =
                binding.videoPlayerView.layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
        }
    }

    /**
     * 暂停或者继续播放视频
     */
    private fun PlayOrPauseMethod() {
        // Ignored until the draft is prepared. Playing and alive pauses; playing but not alive
        // only updates the UI; paused and alive resumes; paused and not alive builds the pipeline,
        // setting the UI to playing first so play() can revert it on failure.
        if (!previewReady || !playerSession.canUsePlayer()) return
        initialPlaybackPending = false
        if (mPlayingState) {
            if (hwPlayer?.cutPlayerAlive() == true) {
                hwPlayer?.cutVideoPausePlayback()
                MusicUtil.pause()
                initPlayStateUI(false)
            } else {
                MusicUtil.pause()
                initPlayStateUI(false)
            }
        } else {
            if (hwPlayer?.cutPlayerAlive() == true) {
                hwPlayer?.cutVideoResumePlayback()
                MusicUtil.resume()
                initPlayStateUI(true)
            } else {
                initPlayStateUI(true)
                //拉起合成视频，或者音频资源
                loadMediaResource()
            }
        }
    }

    /**
     * When the session refuses the surface, surfaceReady stays false and nothing starts; otherwise
     * the new Surface goes to the player before playback is retried.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!playerSession.onSurfaceCreated()) return
        surfaceReady = true
        hwPlayer?.surfaceCreated(holder.surface)
        if (initialPlaybackPending) maybeStartInitialPlayback()
        resumeSuspendedPlaybackIfNeeded()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The new size is forwarded only while the session allows player use.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (playerSession.canUsePlayer()) {
            hwPlayer?.surfaceChanged(width, height)
        }
    }

    /**
     * surfaceReady is cleared in every case, but the player is told only when the session accepts
     * the cleanup.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        if (playerSession.requestLifecycleSurfaceCleanup()) {
            hwPlayer?.surfaceDestroyed()
        }
    }
}
