/*
 * Shows and edits an editor project's background music. It waits until the host activity's edit
 * project exists, then fills a MusicMaterial either from the project's audio node or from host
 * media info. It then renders the selected track and its waveform. Waveform gains come from the
 * project's cache or from a background decode thread. A generation counter and the
 * mLoadingKeepGoing flag let pause, view destruction or a newer load make stale results be
 * ignored. User actions (dragging the crop range, reverting to default audio, picking music or
 * extracting it from a video) update both dataMusic and the project audio model, then ask the host
 * to mark the project changed and reapply playback.
 */
package com.pelrenor.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.FragmentMusicMaterialViewBinding
import com.pelrenor.activity.editor.EditorHost
import com.pelrenor.activity.editor.MusicInfoProvider
import com.pelrenor.bean.MusicMaterial
import com.pelrenor.draft.DraftAudioCompatibility
import com.pelrenor.editor.model.VideoEditAudioModel
import com.pelrenor.musiccut.SelectVideoToMusicActivity
import com.pelrenor.musiccut.SoundFile
import com.pelrenor.ucrop.model.GlideEngine
import com.pelrenor.util.FileUtil
import com.pelrenor.util.MaterialProcessingHud
import com.pelrenor.util.MediaPermissionRequester
import com.pelrenor.util.MediaPrepUtil
import com.pelrenor.util.applyBottomInsetPadding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.ToastUtils
import kotlin.math.roundToInt
import log.ZZLog
import java.util.ArrayList

/**
 * The host activity is expected to implement EditorHost and MusicInfoProvider. Every host call
 * goes through a safe cast, so with another host those steps are skipped silently.
 */
class MusicMaterialFragment : Fragment() {
    private lateinit var binding: FragmentMusicMaterialViewBinding

    private val mediaPermissionRequester = MediaPermissionRequester(this)
    private var hasLocalAudioInteraction = false
    /**
     * When true, applyMusicMetadata neither seeds the default path from host media info nor
     * initializes the project's audio node. It is set when the project already has audio, or when
     * the user picks or resets audio.
     */
    private var projectAudioAuthoritative = false
    private var audioInitializedFromProject = false
    /**
     * Makes initData run at most once per view; onDestroyView clears it so a recreated view binds
     * again.
     */
    private var musicBoundForCurrentView = false
    @Volatile
    private var audioLoadGeneration = 0L
    /**
     * A waveform request waiting to be decoded. It is kept across pause so that onStart or
     * onResume can restart it, and cleared when a decode finishes or the view is destroyed.
     */
    private var pendingWaveformPath: String? = null
    private var pendingWaveformExpectedSource: String? = null
    private var pendingWaveformGeneration = 0L
    @Volatile
    private var mLoadingKeepGoing = false
    /**
     * Crop times are in whole seconds; fullDurationMs multiplies duration by 1000. The same
     * instance is handed out by getBackgroundMusicResourc.
     */
    private val dataMusic = MusicMaterial()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 编辑工程就绪后再绑定音乐数据，每个视图只绑定一次。
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "editor_project_ready", this
        ) { _, _ ->
            bindMusicDataIfPending()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMusicMaterialViewBinding.inflate(inflater, container, false)
        // Must run after inflate, because every helper reads binding.
        init()
        return binding.root
    }

    private fun init() {
        bindMusicDataIfPending()
        initListener()
    }

    private fun bindMusicDataIfPending() {
        if (musicBoundForCurrentView) return
        val projectReady = (activity as? EditorHost)?.requireEditProject() != null
        if (projectReady) {
            // The flag is set before initData, so a later project-ready event cannot bind a second
            // time.
            musicBoundForCurrentView = true
            initData()
        }
    }

    private fun initData() {
        // Project audio takes precedence. Without it, loading proceeds with whatever dataMusic
        // holds, which normally means no user music.
        val audio = projectAudioOrNull()
        if (audio != null) {
            applyProjectAudio(audio)
        } else {
            loadMusicResource()
        }
    }

    private fun applyProjectAudio(audio: VideoEditAudioModel) {
        projectAudioAuthoritative = true
        audioInitializedFromProject = true
        dataMusic.defaultPath = audio.defaultAudioPath
        // An empty selected path becomes null, so loadMusicResource takes the no-music branch.
        dataMusic.path = audio.selectedAudioPath.ifEmpty { null }
        dataMusic.duration = audio.selectedAudioDurationSec
        // Times are rounded and end is never before start. For example, beginTime 2.6 and endTime
        // 1.2 give start 3 and end 3.
        dataMusic.start = audio.beginTime.roundToInt().coerceAtLeast(0)
        dataMusic.end = audio.endTime.roundToInt().coerceAtLeast(dataMusic.start)
        val durationSeconds = (audio.endTime - audio.beginTime).roundToInt().coerceAtLeast(0)
        // cutDuration is overwritten only for a positive span; for example, 2.4 to 12.6 gives 10.
        if (durationSeconds > 0) {
            dataMusic.cutDuration = durationSeconds
        }
        loadMusicResource()
    }


    private fun loadMusicResource() {
        // The new generation makes any in-flight decode stale, both its continue check and its UI
        // callback.
        val generation = ++audioLoadGeneration
        // Clearing the flag stops an older thread's continue check and lets
        // startPendingWaveformLoadIfVisible start a new decode.
        mLoadingKeepGoing = false
        pendingWaveformPath = null
        pendingWaveformExpectedSource = null
        var hasMusic = false
        val musicPath = dataMusic.path
        if (!musicPath.isNullOrEmpty()) {
            hasMusic = true
        }
        // Metadata is applied before rendering, so cutDuration and end are settled when the crop
        // view is configured.
        applyMusicMetadata(hasMusic)
        if (hasMusic) {
            val path = dataMusic.path ?: return
            renderSelectedMusic(path)
            // 工程中已缓存同一音源的波形时直接使用，否则等视图可见后再解码。
            val cachedAudio = projectAudioOrNull()
            val cachedProfile = cachedAudio?.waveformGains
                ?.takeIf { it.isNotEmpty() && cachedAudio.selectedAudioPath == dataMusic.path }
            if (cachedProfile != null) {
                ZZLog.d("MUSICWAVE cacheHit points=${cachedProfile.size}")
                applyWaveform(cachedProfile)
            } else {
                // Clears the previous track's waveform while the new one is pending.
                binding.musicCutview.setTrackTemplateData(null)
                showWaveformLoading(true)
                pendingWaveformPath = path
                // 保存期望的音源路径，解码返回时用于校验音源没有被替换。
                pendingWaveformExpectedSource = dataMusic.path?.takeIf { it.isNotEmpty() }
                pendingWaveformGeneration = generation
                // The decode may not start here; it waits until the fragment is STARTED and the
                // crop view has been laid out.
                startPendingWaveformLoadIfVisible()
            }
        } else {
            showWaveformLoading(false)
            binding.hasMusicLayout.visibility = View.GONE
            binding.bgmusic.visibility = View.VISIBLE
        }
    }

    private fun startPendingWaveformLoadIfVisible() {
        // Returning early leaves the pending fields intact, so onStart or onResume can retry
        // later.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) || mLoadingKeepGoing) return
        val path = pendingWaveformPath ?: return
        // The width is zero before layout. Posting to the view retries after the current message,
        // and repeats until a width exists.
        if (binding.musicCutview.width <= 0) {
            binding.musicCutview.post { startPendingWaveformLoadIfVisible() }
            return
        }
        // Generation and expected source are captured before the thread starts, so later field
        // changes cannot alter what this job checks against.
        val generation = pendingWaveformGeneration
        val expectedSource = pendingWaveformExpectedSource
        // 波形点数由进度视图给出推荐值。
        val targetPoints = binding.musicCutview.recommendedWaveformPointCount()
        // Negative durations count as zero; 185 seconds becomes 185000 ms.
        val fullDurationMs = dataMusic.duration.coerceAtLeast(0) * 1000L
        // The activity is captured once so the worker thread never reads the fragment's activity
        // after detach.
        val activity = activity ?: return
        val startedAt = SystemClock.elapsedRealtime()
        mLoadingKeepGoing = true
        showWaveformLoading(true)
        val thread = Thread {
            try {
                // 解码前尽量把音频 Uri 转成文件路径。
                val resolvedPath = FileUtil.audioUriToFileApiQ(activity, path)
                val decodePath = resolvedPath ?: path
                val soundFile = SoundFile.createWaveformBySeek(decodePath, { 
                    // The continue check becomes false once a newer load or a cancel changes the
                    // generation or clears the flag.
                    generation == audioLoadGeneration && mLoadingKeepGoing
                }, targetPoints, fullDurationMs)
                // A null SoundFile yields an empty array, which the UI callback reports as a load
                // failure.
                val gains = soundFile?.getFrameGains()?.copyOf() ?: IntArray(0)
                // Rounds to the nearest second: 61499 ms gives 61 and 61500 ms gives 62.
                val durationSec = soundFile?.durationMs?.let { ((it + 500) / 1000).toInt() } ?: 0
                ZZLog.d("MUSICWAVE decoded points=${gains.size} target=$targetPoints costMs=${SystemClock.elapsedRealtime() - startedAt}")
                activity.runOnUiThread {
                    // A stale or detached result is dropped without touching the pending state,
                    // which now belongs to the newer load.
                    if (generation != audioLoadGeneration || !isAdded) return@runOnUiThread
                    mLoadingKeepGoing = false
                    pendingWaveformPath = null
                    pendingWaveformExpectedSource = null
                    if (gains.isEmpty()) {
                        onWaveformLoadFailed()
                    } else {
                        if (expectedSource != null) {
                            val audio = projectAudioOrNull() ?: return@runOnUiThread
                            // If the Uri could not be resolved to a file, the original source path
                            // is kept.
                            val usableSourcePath = resolvedPath ?: expectedSource
                            // 波形所属音源必须仍是当前选择的音源，否则丢弃结果。
                            if (!audio.replaceSelectedSourcePath(expectedSource, usableSourcePath) ||
                                !audio.acceptWaveform(usableSourcePath, gains, durationSec)) {
                                showWaveformLoading(false)
                                return@runOnUiThread
                            }
                            // Values are re-read from the project, because the selected path may
                            // now be the resolved file path.
                            dataMusic.path = audio.selectedAudioPath
                            dataMusic.duration = audio.selectedAudioDurationSec
                        }
                        // Rendering with decodePath makes the title show the resolved file's name.
                        renderSelectedMusic(decodePath)
                        applyWaveform(gains)
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                ZZLog.d("MUSICWAVE failed type=${throwable.javaClass.simpleName} costMs=${SystemClock.elapsedRealtime() - startedAt}")
                activity.runOnUiThread {
                    // 代际计数会在取消/销毁后递增，防止异步线程更新已切换的 UI。
                    if (generation == audioLoadGeneration && isAdded) {
                        mLoadingKeepGoing = false
                        pendingWaveformPath = null
                        pendingWaveformExpectedSource = null
                        onWaveformLoadFailed()
                    }
                }
            }
        }
        // The generation in the thread name ties log lines to a specific load.
        thread.name = "music-waveform-$generation"
        thread.start()
    }

    private fun renderSelectedMusic(path: String) {
        binding.hasMusicLayout.visibility = View.VISIBLE
        binding.bgmusic.visibility = View.GONE
        val audio = projectAudioOrNull()
        val defaultPath = audio?.defaultAudioPath ?: ""
        // The remove button appears only when a usable default audio exists to revert to.
        binding.removeMusic.visibility = if (DraftAudioCompatibility.isUsableAudio(defaultPath)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.musicCutview.setAudioDuration(dataMusic.duration)
        binding.musicCutview.setAudioCropDuration(dataMusic.cutDuration)
        binding.musicCutview.setStartPosition(dataMusic.start)
        binding.musicTimeInfo.text = getString(
            R.string.current_music_duration_info,
            dataMusic.duration.toString(),
            dataMusic.cutDuration,
        )
        // The title is the text after the last slash; a path with no slash is shown whole.
        binding.selectMusicTitle.text = path.substring(path.lastIndexOf("/") + 1)
        // 选择区间长度不超过音频总时长。
        val maxLength = if (dataMusic.duration > 0) {
            minOf(dataMusic.cutDuration, dataMusic.duration)
        } else dataMusic.cutDuration
        dataMusic.end = dataMusic.start + maxLength.coerceAtLeast(0)
    }

    private fun applyWaveform(gains: IntArray) {
        binding.musicCutview.setTrackTemplateData(gains)
        showWaveformLoading(false)
    }

    /**
     * While loading, the crop view is dimmed and disabled so the range cannot be dragged against a
     * missing waveform.
     */
    private fun showWaveformLoading(show: Boolean) {
        binding.waveformLoading.visibility = if (show) View.VISIBLE else View.GONE
        binding.musicCutview.isEnabled = !show
        binding.musicCutview.alpha = if (show) 0.35F else 1.0F
    }

    private fun onWaveformLoadFailed() {
        showWaveformLoading(false)
        ToastUtils.showToast(activity, getString(R.string.music_load_info_error))
    }

    private fun applyMusicMetadata(hasUserMusic: Boolean) {
        var durationSeconds = 0
        var defaultPath = ""
        (activity as? MusicInfoProvider)?.getMediaInfo()?.let { mediaInfo ->
            durationSeconds = mediaInfo.duration
            defaultPath = mediaInfo.defaultPath.orEmpty()
            (mediaInfo.cutDuration.takeIf { it > 0 }
                ?: mediaInfo.duration.takeIf { it > 0 })
                ?.let { dataMusic.cutDuration = it }
        }
        // If still unset, it falls back to the host duration, which may itself be 0.
        if (dataMusic.cutDuration <= 0) {
            dataMusic.cutDuration = durationSeconds
        }

        // 工程音频已由草稿或用户选择确定时，不再用默认音频初始化。
        val initializeDefaultAudio = !projectAudioAuthoritative && defaultPath.isNotEmpty()
        if (initializeDefaultAudio && dataMusic.defaultPath.isNullOrEmpty()) {
            dataMusic.defaultPath = defaultPath
        }
        // Without user music, the range spans the host's whole duration.
        if (!hasUserMusic) {
            dataMusic.start = 0
            dataMusic.duration = durationSeconds
            dataMusic.end = durationSeconds
        } else if (dataMusic.end <= dataMusic.start && dataMusic.cutDuration > 0) {
            dataMusic.end = dataMusic.start + dataMusic.cutDuration
        }

        // Hands the default path and crop length to the project's audio node, only while no draft
        // or user choice owns the audio.
        if (initializeDefaultAudio) {
            (activity as? EditorHost)
                ?.requireEditProject()
                ?.initializeAudioIfAbsent(dataMusic.defaultPath.orEmpty(), dataMusic.cutDuration)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only result code 10 for request code 9, which showBgMusicSwitch uses for the
        // music screen. The extras carry the file path and its duration in seconds.
        when (resultCode) {
            10 -> {
                if (requestCode != 9 || data == null) return
                val path = data.getStringExtra("musicfile") ?: return
                val cutTime = data.getIntExtra("videoinfo", 0)
                activity?.runOnUiThread { selectAudioSource(path, cutTime) }
            }
        }
    }


    private fun initListener() {
        //删除音频
        binding.removeMusic.setOnClickListener {
            val audio = projectAudioOrNull()
            val defaultAudioPath = audio?.defaultAudioPath.orEmpty()
            if (audio == null || !DraftAudioCompatibility.isUsableAudio(defaultAudioPath)) {
                ToastUtils.showToast(activity, getString(R.string.music_load_info_error))
                return@setOnClickListener
            }
            val changed = audio.resetToDefault()
            // The host is notified only if the reset changed the model. The local state is reset
            // either way, and a null path makes loadMusicResource restore the host's full
            // duration.
            if (changed) (activity as? EditorHost)?.onProjectChanged()
            hasLocalAudioInteraction = true
            projectAudioAuthoritative = true
            dataMusic.defaultPath = defaultAudioPath
            dataMusic.path = null
            dataMusic.start = 0
            dataMusic.end = 0
            dataMusic.duration = 0
            loadMusicResource()
            (activity as? EditorHost)?.applyMusicChangesToPlayback()
        }
        //替换音频
        binding.changeMusic.setOnClickListener { showBgMusicSwitch() }
        binding.bgmusic.setOnClickListener { showBgMusicSwitch() }
        // Each drag pauses the video and stores the range. The project is marked changed only when
        // updateRange reports a change, but playback is reapplied every time.
        binding.musicCutview.setOnCropAreaChangedListener { start: Int, end: Int ->
            (activity as? EditorHost)?.pauseVideoPlay()
            dataMusic.start = start
            dataMusic.end = end
            // 选择区间属于用户交互，而不是播放器的自动同步。
            hasLocalAudioInteraction = true
            val audio = projectAudioOrNull()
            if (audio?.updateRange(start.toDouble(), end.toDouble()) == true) {
                (activity as? EditorHost)?.onProjectChanged()
            }
            (activity as? EditorHost)?.applyMusicChangesToPlayback()
        }
    }

    /**
     * 选择新的音源并同步到工程音频节点。
     */
    private fun selectAudioSource(sourcePath: String, durationSeconds: Int) {
        // Refreshes cutDuration from the host without adjusting the range, which is rebuilt below.
        syncProjectDurationFromHost(refreshSelectedRange = false)
        hasLocalAudioInteraction = true
        projectAudioAuthoritative = true
        dataMusic.path = sourcePath
        dataMusic.duration = durationSeconds.coerceAtLeast(0)
        dataMusic.start = 0
        // The span falls back to the track length and is capped by it. cutDuration 15 with
        // duration 40 gives end 15; cutDuration 0 with duration 40 gives end 40; duration 0 keeps
        // end 15.
        val cutDuration = dataMusic.cutDuration.takeIf { it > 0 } ?: durationSeconds.coerceAtLeast(0)
        dataMusic.end = if (durationSeconds > 0) minOf(cutDuration, durationSeconds) else cutDuration
        val audio = projectAudioOrNull()
        // Without project audio, only dataMusic changes and nothing is rendered.
        if (audio != null) {
            audio.selectSource(sourcePath, durationSeconds, dataMusic.cutDuration)
            audio.updateRange(dataMusic.start.toDouble(), dataMusic.end.toDouble())
            (activity as? EditorHost)?.onProjectChanged()
            // 波形解码由 loadMusicResource 发起。
            loadMusicResource()
            (activity as? EditorHost)?.applyMusicChangesToPlayback()
        }
    }

    private fun openVideoMusicPicker() {
        if (activity == null) return
        // The picker is limited to a single video; its result feeds extractMusicFromVideo.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectionMode(1)
            .setQuerySortOrder("date_modified DESC")
            .isDisplayTimeAxis(true)
            .isOnlyObtainSandboxDir(false)
            .isPageStrategy(false)
            .isOriginalControl(true)
            .isDisplayCamera(false)
            .isOpenClickSound(true)
            .isWithSelectVideoImage(false)
            .isPreviewFullScreenMode(true)
            .isPreviewZoomEffect(true)
            .isPreviewImage(false)
            .isPreviewVideo(true)
            .isPreviewAudio(false)
            .isMaxSelectEnabledMask(true)
            .isDirectReturnSingle(false)
            .setMaxSelectNum(1)
            .setMaxVideoSelectNum(1)
            .isGif(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // An empty result is ignored, as is a cancel.
                    val selectedMedia = result.firstOrNull() ?: return
                    extractMusicFromVideo(selectedMedia)
                }

                override fun onCancel() {}
            })
    }

    private fun extractMusicFromVideo(selectedMedia: LocalMedia) {
        val activity = activity ?: return
        // The path preference is realPath, then availablePath, then path, and null becomes an
        // empty string.
        val videoPath = when {
            !selectedMedia.realPath.isNullOrEmpty() -> selectedMedia.realPath
            !selectedMedia.availablePath.isNullOrEmpty() -> selectedMedia.availablePath
            else -> selectedMedia.path
        }.orEmpty()
        if (videoPath.isEmpty()) {
            ToastUtils.showToast(activity, getString(R.string.video_no_audio_aac))
            return
        }
        // The HUD is dismissed in the callback even when the fragment has gone meanwhile.
        val progressDialog = MaterialProcessingHud.show(activity, getString(R.string.progress_dialog_loading))
        // 在后台线程中从视频提取音频。
        Thread {
            val extractedAudio = try {
                MediaPrepUtil.extractAudioFromVideoSync(
                    activity.applicationContext, videoPath, selectedMedia.duration
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                null
            }
            activity.runOnUiThread {
                progressDialog.dismiss()
                // After the HUD is dismissed, nothing more happens if the fragment is detached or
                // the activity is finishing or destroyed.
                if (!isAdded || this@MusicMaterialFragment.activity == null || activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                if (extractedAudio == null) {
                    ToastUtils.showToast(activity, getString(R.string.video_no_audio_aac))
                    return@runOnUiThread
                }
                // Extracted audio follows the same route as music picked from the music screen.
                selectAudioSource(extractedAudio.audioPath, extractedAudio.durationSec)
            }
        }.start()
    }

    /**
     * 显示替换音源的对话框
     */
    private fun showBgMusicSwitch() {
        val context = this.context ?: return
        // The crop length is synced before the dialog opens, so the value sent as the cutTime
        // extra is current.
        val dataModel = syncProjectDurationFromHost(refreshSelectedRange = true).toFloat()
        val dialog = Dialog(context, R.style.Lam_Dialog_FullScreen)
        dialog.setContentView(R.layout.dailog_music_select_layout)
        // A single listener serves all three views; tapping the root only dismisses.
        val onClickListener = View.OnClickListener { v: View ->
            val id = v.id
            if (id == R.id.load_from_music) {
                (activity as? EditorHost)?.pauseVideoPlay()
                val intent = Intent()
                intent.setClass(context, SelectVideoToMusicActivity::class.java)
                intent.putExtra("cutTime", dataModel)
                intent.putExtra("mimeType", 1)
                startActivityForResult(intent, 9)
                dialog.dismiss()
            } else if (id == R.id.load_from_video) {
                // The dialog closes immediately, whether or not the permission is then granted.
                mediaPermissionRequester.runWithPermission {
                    (activity as? EditorHost)?.pauseVideoPlay()
                    openVideoMusicPicker()
                }
                dialog.dismiss()
            } else {
                dialog.dismiss()
            }
        }
        val window = dialog.window
        // Without a window, the dialog is never shown.
        if (window != null) {
            val viewGroup = window.findViewById<View>(R.id.dailog_root_view)
            viewGroup.setOnClickListener(onClickListener)
            window.findViewById<View>(R.id.load_from_video).setOnClickListener(onClickListener)
            window.findViewById<View>(R.id.load_from_music).setOnClickListener(onClickListener)

            // 让内容处于显示区域
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val layoutRoot: View? = window.findViewById(R.id.layout_root)
            if (layoutRoot != null) {
                layoutRoot.applyBottomInsetPadding()
            }
            dialog.show()
        }
    }

    /**
     * Returns the live object, so later edits in this fragment are visible to the caller.
     */
    fun getBackgroundMusicResourc(): MusicMaterial {
        return dataMusic
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the crop length first, so a resumed decode and the range match the host.
        syncProjectDurationFromHost(refreshSelectedRange = true)
        startPendingWaveformLoadIfVisible()
    }

    override fun onStart() {
        super.onStart()
        // 视图可见后再启动待处理的波形解码。
        binding.root.post { startPendingWaveformLoadIfVisible() }
    }

    /**
     * 从宿主同步裁剪时长，需要时刷新选择区间和工程音频节点；返回当前裁剪时长。
     */
    private fun syncProjectDurationFromHost(refreshSelectedRange: Boolean): Int {
        // Until a project exists, the current length is returned unchanged and negatives are
        // clamped to 0.
        if ((activity as? EditorHost)?.requireEditProject() == null) {
            return dataMusic.cutDuration.coerceAtLeast(0)
        }
        val provider = activity as? MusicInfoProvider ?: return dataMusic.cutDuration.coerceAtLeast(0)
        val mediaInfo = provider.getMediaInfo() ?: return dataMusic.cutDuration.coerceAtLeast(0)
        // Uses the host's cutDuration, else its duration; if neither is positive, the current
        // value is kept.
        val cutDuration = mediaInfo.cutDuration.takeIf { it > 0 }
            ?: mediaInfo.duration.takeIf { it > 0 }
            ?: return dataMusic.cutDuration.coerceAtLeast(0)
        val changed = dataMusic.cutDuration != cutDuration
        dataMusic.cutDuration = cutDuration
        // The range is rebuilt only when the length changed and the caller asked for a refresh.
        if (changed && refreshSelectedRange) {
            // Without music, the range covers the whole crop length.
            val path = dataMusic.path?.takeIf { it.isNotEmpty() } ?: run {
                dataMusic.start = 0
                dataMusic.duration = cutDuration
                dataMusic.end = cutDuration
                return cutDuration
            }
            // The span is clamped to the track. With duration 50, start 40 and a new length of 20:
            // the region is 20, maxStart is 30, start becomes 30 and end 50.
            val regionLength = if (dataMusic.duration > 0) {
                minOf(cutDuration, dataMusic.duration)
            } else {
                cutDuration
            }
            val maxStart = (dataMusic.duration - regionLength).coerceAtLeast(0)
            dataMusic.start = dataMusic.start.coerceIn(0, maxStart)
            dataMusic.end = dataMusic.start + regionLength
            projectAudioOrNull()?.updateRange(dataMusic.start.toDouble(), dataMusic.end.toDouble())
            renderSelectedMusic(path)
        }
        return cutDuration
    }

    override fun onPause() {
        // 暂停时停止波形解码并保留待处理请求，恢复后由 onStart/onResume 重新启动。
        cancelWaveformLoad(keepPendingForResume = true)
        super.onPause()
    }

    private fun cancelWaveformLoad(keepPendingForResume: Boolean) {
        // Only a running decode is invalidated. The pending request moves to the new generation so
        // its restart is accepted.
        if (mLoadingKeepGoing) {
            audioLoadGeneration += 1L
            mLoadingKeepGoing = false
            // 保留待处理路径以便恢复后重启，同时更新代次使进行中的解码结果作废。
            if (keepPendingForResume && pendingWaveformPath != null) {
                pendingWaveformGeneration = audioLoadGeneration
            }
        }
        // The unfinished request is discarded.
        if (!keepPendingForResume) {
            // 丢弃未完成的请求。
            pendingWaveformPath = null
            pendingWaveformExpectedSource = null
        }
        // The loading state is always cleared, even if nothing was running.
        showWaveformLoading(false)
    }

    override fun onDestroyView() {
        // 视图销毁时作废进行中的波形解码并丢弃待处理请求。
        cancelWaveformLoad(keepPendingForResume = false)
        // Lets the next view bind its music data again.
        musicBoundForCurrentView = false
        super.onDestroyView()
    }

    private fun projectAudioOrNull(): VideoEditAudioModel? {
        // Null when the host is not an EditorHost or its project is not ready.
        return (activity as? EditorHost)?.requireEditProject()?.audioInfo
    }

    companion object {
        fun newInstance(): MusicMaterialFragment {
            return MusicMaterialFragment()
        }
    }

}
