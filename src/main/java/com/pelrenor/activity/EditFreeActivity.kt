/*
 * Runs the free-creation editor screen. It reads an editor source from the intent and loads the
 * project on the IO dispatcher. FreeEditorStartupGate is told when the project is ready and when
 * the surface is ready, and it is asked before page control is attached and before the first
 * playback starts. For a new creation, it first checks that the default scene is installed,
 * downloading model JSON if needed, and only then loads a project. Playback and export both
 * prepare audio, work out a duration in seconds from the frame data, and pass a render input to
 * renderPlayer, while a pending landing scene carries a scene seek across a timeline rebuild.
 */
package com.pelrenor.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.cyvenix.ffmpegmediacodechw.ZZMediaCompose
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.activity.editor.BaseEditorActivity
import com.pelrenor.activity.editor.EditorExportGeometry
import com.pelrenor.activity.editor.EditorProjectLoader
import com.pelrenor.activity.editor.EditorSource
import com.pelrenor.activity.editor.EditorWatermark
import com.pelrenor.activity.editor.MusicInfoProvider
import com.pelrenor.activity.editor.SceneClickSeekAction
import com.pelrenor.activity.editor.keepsLandingSceneAfterProjectApply
import com.pelrenor.activity.editor.sceneClickSeekAction
import com.pelrenor.bean.MusicMaterial
import com.pelrenor.draft.DraftSaveOptions
import com.pelrenor.editor.model.EditorRenderFallbacks
import com.pelrenor.editor.model.EditorRenderInput
import com.pelrenor.event.ProductRefreshActionEvent
import com.pelrenor.event.SwitchBottomTabEvent
import com.pelrenor.fragment.FreeSceneMaterialFragment
import com.pelrenor.fragment.MusicMaterialFragment
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.MediaProgressDialog
import com.pelrenor.util.NetWorkUtils
import com.pelrenor.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.pelrenor.draft.DraftRepository
import com.pelrenor.util.TemplateInstallManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.ZZLog
import org.greenrobot.eventbus.EventBus

/**
 * 自由创作编辑页面
 */
class EditFreeActivity : BaseEditorActivity(), MusicInfoProvider {
    /**
     * Gate asked before loading, attaching page control and starting playback; loadProject and
     * onFirstSurfaceReady report project and surface readiness to it, and every playback attempt
     * reports its outcome back.
     */
    private val startupGate = FreeEditorStartupGate()
    private lateinit var editorSource: EditorSource
    /**
     * Set in initializeEditor before anything else reads it; being lateinit, a read before that
     * call throws.
     */
    private lateinit var musicPath: String
    /**
     * Keeps checkLocal to one run at a time; every failure path sets it back to false so a later
     * surface-ready call can try again.
     */
    private var installCheckStarted = false
    private var startupLoadingDialog: MediaProgressDialog? = null
    /**
     * Scene to seek to once a playback session started by a timeline rebuild begins; cleared when
     * the rebuild is abandoned, when the project apply does not keep it, or when a session starts
     * for any other reason.
     */
    private var pendingLandingSceneIdentifier: String? = null
    /**
     * Whole seconds, recomputed from frame total and rate in several methods, so the last caller's
     * value is what timeLengthSec, the media info and the duration labels see.
     */
    private var totalTime = 0

    /**
     * The startup dialog is dismissed before super.onDestroy so it does not stay attached to a
     * destroyed activity window.
     */
    override fun onDestroy() {
        startupLoadingDialog?.dismiss()
        startupLoadingDialog = null
        super.onDestroy()
    }

    override fun initializeEditor() {
        musicPath = AppConfig.MEDIA_LOCAL_CACHE_ROOT + File.separator + "non-copyrighted.m4a"
        // DEFAULT_SCENE_ID is the scene used when the intent names none.
        editorSource = EditorSource.fromFreeIntent(intent, DEFAULT_SCENE_ID)
        // Only a draft starts loading here; a new creation waits for onFirstSurfaceReady, which
        // runs the install check first.
        when (val source = editorSource) {
            is EditorSource.Draft -> loadProject(source)
            is EditorSource.NewFreeCreation -> Unit
            else -> Unit
        }
    }

    override fun analyticsPage(): String = "EditFreeActivity"

    override fun timeLengthSec(): Double = totalTime.toDouble()

    override fun timelineRebuildRestartsFromBeginning(): Boolean = true

    override fun createMaterialFragment(): Fragment = FreeSceneMaterialFragment.newInstance()

    override fun createMusicFragment(): Fragment = MusicMaterialFragment.newInstance()

    override fun onPageCreated() {
        MobclickAgent.onEventObject(
            this@EditFreeActivity,
            "page_open",
            HashMap<String, Any>().apply {
                put("page", analyticsPage())
                put("message", "openPage")
            },
        )
    }

    /**
     * Returns at once when the gate refuses a new load. Runtime assets are copied and the project
     * is built on IO; any exception is logged and turned into null.
     */
    private fun loadProject(source: EditorSource) {
        if (!startupGate.tryStartLoading()) return
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                runCatching {
                    ensureRuntimeAssets()
                    EditorProjectLoader(applicationContext, App.instance.daoSession).load(source)
                }.onFailure { throwable ->
                    ZZLog.d("EditFreeActivity: 工程加载失败 ${throwable.message}")
                }.getOrNull()
            }
            // If the activity is closing, the result is dropped and the gate is left as it is.
            if (isFinishing || isDestroyed) {
                return@launch
            }
            // A failed load tells the gate, shows a toast and closes the screen, since the editor
            // cannot run without a project.
            if (loaded == null) {
                startupGate.loadingFailed()
                ToastUtils.showToast(this@EditFreeActivity, getString(R.string.loading_failed))
                finish()
                return@launch
            }
            draftRecord = loaded.draftRecord
            installEditProject(loaded.project)
            // Prefers the frame-based duration; if that is not positive, it falls back to the
            // draft's stored length, truncated to Int and clamped at 0, and otherwise to 0.
            // Example: a frame-based result of 0 and a draft length of 12.7 give 12.
            totalTime = freeCreationDurationSeconds(
                loaded.project.sceneGroupFpsTotal,
                loaded.project.sceneGroupFpsRate,
            ).takeIf { it > 0 } ?: loaded.draftRecord?.timeLength?.toInt()?.coerceAtLeast(0) ?: 0
            // The project must be marked ready before attachAndMaybePlay, or the gate will not let
            // page control attach.
            startupGate.markProjectReady()
            attachAndMaybePlay()
        }
    }

    /**
     * Surface readiness is the other half of startup; a new free creation only begins its install
     * check once a surface exists.
     */
    override fun onFirstSurfaceReady() {
        startupGate.markSurfaceReady()
        attachAndMaybePlay()
        if (editorSource is EditorSource.NewFreeCreation) {
            checkLocal()
        }
    }

    /**
     * Playback may only begin in the RESUMED state, so each resume retries any start the gate
     * still allows.
     */
    override fun onResume() {
        super.onResume()
        attachAndMaybePlay()
    }

    /**
     * Returns null when there is no project. Otherwise the music window spans the whole project,
     * from 0 to totalTime, with the bundled track as the default and the current background music
     * as the path.
     */
    override fun getMediaInfo(): MusicMaterial? {
        val localProject = requireEditProject() ?: return null
        totalTime = freeCreationDurationSeconds(
            localProject.sceneGroupFpsTotal,
            localProject.sceneGroupFpsRate,
        )
        return MusicMaterial().apply {
            duration = totalTime
            start = 0
            end = totalTime
            defaultPath = musicPath
            path = bgMusicPath
            cutDuration = totalTime
        }
    }

    /**
     * Builds the cache path of the default image, one of the files that ensureRuntimeAssets
     * provides.
     */
    private fun runtimeDefaultImagePath(): String =
        AppConfig.MEDIA_LOCAL_CACHE_ROOT + File.separator + "template_imageDefault.jpg"

    /**
     * Runs on the IO dispatcher inside loadProject; the three names match the paths built for
     * musicPath, the default image and the export watermark icon.
     */
    fun ensureRuntimeAssets() {
        ensureEditorRuntimeAssets(
            "non-copyrighted.m4a",
            "template_imageDefault.jpg",
            "watermark_icon.png",
        )
    }

    /**
     * Called after project load, on the first surface and on every resume. Page control is
     * attached when the gate allows it, and playback is attempted only if the gate accepts the
     * current resumed flag.
     */
    private fun attachAndMaybePlay() {
        if (startupGate.tryAttachPage()) {
            attachPageControl()
        }
        if (!startupGate.tryBeginPlayback(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))) return
        lifecycleScope.launch {
            // After 400 ms the activity is checked again, and the start result goes back to the
            // gate so a failed start can be tried again.
            delay(400)
            val started = !isFinishing && !isDestroyed && startInitialPlayback()
            startupGate.finishPlaybackAttempt(started)
        }
    }

    /**
     * Ends in loadNewProject only when the default scene is installed locally, or after a
     * successful model download; a failed lookup, no network or a failed download leaves a toast
     * and allows a retry.
     */
    private fun checkLocal() {
        if (installCheckStarted) return
        installCheckStarted = true
        startupLoadingDialog?.dismiss()
        // processing can return null, so show is only called on a non-null dialog.
        startupLoadingDialog = MediaProgressDialog.processing(
            this,
            getString(R.string.loading),
        ).also { it?.show() }

        lifecycleScope.launch {
            // Three-way result: true when installed, false when the lookup found nothing, null
            // when it threw.
            val installed = withContext(Dispatchers.IO) {
                try {
                    TemplateInstallManager.findSingleSceneInstall(
                        App.instance.daoSession,
                        DraftRepository.appRoots(),
                        DEFAULT_SCENE_ID,
                    ) != null
                } catch (e: Exception) {
                    ZZLog.d("EditFreeActivity install check failed: ${e.message}")
                    null
                }
            }
            if (isFinishing || isDestroyed) {
                return@launch
            }
            if (installed == null) {
                // A failed lookup is not treated as a missing scene; the user can retry.
                installCheckStarted = false
                startupLoadingDialog?.dismiss()
                ToastUtils.showToast(this@EditFreeActivity, getString(R.string.loading_failed))
                return@launch
            }
            if (installed) {
                startupLoadingDialog?.dismiss()
                loadNewProject()
                return@launch
            }
            // The scene is missing and cannot be downloaded without a network, so the check is
            // reset and the user is told.
            if (!NetWorkUtils.isTrueNetworkAvailable(this@EditFreeActivity)) {
                installCheckStarted = false
                startupLoadingDialog?.dismiss()
                ToastUtils.showToast(this@EditFreeActivity, getString(R.string.tip_current_no_network))
                return@launch
            }
            // The callback body is posted to the UI thread before it touches the dialog or shows
            // toasts, and it rechecks whether the activity is still alive.
            CommonProxy.getInstance().loadMultiModelJson(this@EditFreeActivity) { success ->
                runOnUiThread {
                    if (isFinishing || isDestroyed) {
                        return@runOnUiThread
                    }
                    startupLoadingDialog?.dismiss()
                    if (success) {
                        loadNewProject()
                    } else {
                        installCheckStarted = false
                        ToastUtils.showToast(this@EditFreeActivity, getString(R.string.loading_failed))
                    }
                }
            }
        }
    }

    /**
     * Goes through loadProject, so the gate's single-load check applies here too.
     */
    private fun loadNewProject() {
        loadProject(EditorSource.NewFreeCreation(DEFAULT_SCENE_ID))
    }

    /**
     * Null without a project. Images and text fall back to bgPath and the normal text, and
     * totalTime is updated from the input's own frame total and rate.
     */
    override fun currentRenderInput(): EditorRenderInput? {
        if (!hasEditProject()) {
            return null
        }
        val input = editProject.renderEngineInput(
            EditorRenderFallbacks(
                defaultImagePath = bgPath,
                normalText = getString(R.string.normal_text),
            ),
        )
        totalTime = freeCreationDurationSeconds(input.frameTotal, input.frameRate)
        return input
    }

    /**
     * Default audio is only filled in when the project has none; a negative duration is clamped to
     * 0 first.
     */
    override fun initializeAudioState() {
        totalTime = freeCreationDurationSeconds(
            editProject.sceneGroupFpsTotal,
            editProject.sceneGroupFpsRate,
        )
        editProject.initializeAudioIfAbsent(
            defaultAudioPath = musicPath,
            projectDurationSec = totalTime.coerceAtLeast(0),
        )
    }

    /**
     * Needs both a usable player and ready page control. Once audio is accepted, the total is
     * written to the labels as mm:ss in GMT, so 75 seconds shows as 01:15 in any local time zone.
     */
    override fun loadMediaResource() {
        if (!playerSession.canUsePlayer() || !isPageControlReady()) {
            initPlayStateUI(false)
            return
        }
        initializeAudioState()
        // Filled in by the prepare step and read in onDone; if prepare never set it, onDone
        // returns without changing the UI.
        var preparedAudio: FreePreparation? = null
        prepareForPlayback(
            prepare = {
                preparedAudio = FreePreparation(prepareCurrentAudio())
            },
            onDone = {
                val audio = preparedAudio ?: return@prepareForPlayback
                val path = acceptPreparedAudio(audio.audio)
                if (path == null) {
                    // Audio that was rejected leaves the play state off.
                    initPlayStateUI(false)
                    return@prepareForPlayback
                }
                val dateFormat = SimpleDateFormat("mm:ss", Locale.CHINA)
                dateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
                val totalTimeStr = dateFormat.format(Date(totalTime * 1000L))
                binding.total.text = totalTimeStr
                binding.totalOut.text = totalTimeStr

                if (mPlayingState || nextPlaybackStartsPaused) {
                    // The accepted audio is stored and played only while playing, or when the next
                    // start should come up paused.
                    bgMusicPath = path
                    play(currentRenderInput() ?: run {
                        initPlayStateUI(false)
                        return@prepareForPlayback
                    })
                }
            },
            onFailure = { throwable ->
                ZZLog.d("自由创作播放准备失败: ${throwable.message}")
                initPlayStateUI(false)
                ToastUtils.showToast(this, getString(R.string.loading_failed))
            },
        )
    }

    private fun play(renderInput: EditorRenderInput) {
        if (!playerSession.canUsePlayer()) return
        // The preview loops, starting again from the beginning at its end, in line with
        // timelineRebuildRestartsFromBeginning returning true. nextPlaybackStartsPaused makes the
        // player wait for resume instead of running at once.
        val started = renderPlayer.play(
            renderInput = renderInput,
            startTracked = ::startTrackedPlayback,
            loopPlayback = true,
            startPaused = nextPlaybackStartsPaused,
        )
        // A player that did not start resets the play state and shows a loading error.
        if (!started) {
            initPlayStateUI(false)
            ToastUtils.showToast(this, getString(R.string.loading_failed))
        }
    }

    /**
     * The landing scene is stored before the apply so it is already set when the rebuilt session
     * starts; it is dropped if the apply result does not keep it.
     */
    override fun applyStructureChangesWithLanding(landingSceneIdentifier: String?) {
        pendingLandingSceneIdentifier = landingSceneIdentifier
        val accepted = keepsLandingSceneAfterProjectApply(applyProjectChangesInternal())
        if (!accepted) {
            pendingLandingSceneIdentifier = null
        }
    }

    override fun onTimelineRebuildSessionAbandoned() {
        pendingLandingSceneIdentifier = null
    }

    /**
     * While a rebuild session is pending, the click is saved as the landing scene instead of
     * seeking now.
     */
    override fun seekToSceneCenter(sceneIdentifier: String) {
        if (sceneClickSeekAction(timelineRebuildSessionState()) == SceneClickSeekAction.DEFER_TO_REBUILD_SESSION) {
            pendingLandingSceneIdentifier = sceneIdentifier
            return
        }
        super.seekToSceneCenter(sceneIdentifier)
    }

    /**
     * Only a session started by a rebuild uses the landing scene, and only once; any other start
     * discards it.
     */
    override fun onPlaybackSessionStarted(startedFromTimelineRebuild: Boolean) {
        if (!startedFromTimelineRebuild) {
            pendingLandingSceneIdentifier = null
            return
        }
        val landingSceneIdentifier = pendingLandingSceneIdentifier ?: return
        pendingLandingSceneIdentifier = null
        hwPlayer?.cutVideoSeekToSceneCenter(landingSceneIdentifier)
    }

    /**
     * The operation token taken here lets the exit callback do nothing if another editor operation
     * has begun in the meantime.
     */
    override fun outputMediaResource() {
        if (!isPageControlReady()) {
            return
        }
        val operation = currentEditorOperation()
        hwPlayer?.cutVideoExit {
            if (!isCurrentEditorOperation(operation)) return@cutVideoExit
            initPlayStateUI(false)
            initializeAudioState()
            var preparedAudio: FreePreparation? = null
            exportProgressDialog.show()
            prepareForExport(
                prepare = {
                    preparedAudio = FreePreparation(prepareCurrentAudio())
                },
                onDone = {
                    val audio = preparedAudio ?: run {
                        // Missing audio, rejected audio or a missing render input ends the attempt
                        // without an error message; only a failed preparation or an export that
                        // does not start shows one.
                        abortExportAttempt(showError = false)
                        return@prepareForExport
                    }
                    val path = acceptPreparedAudio(audio.audio) ?: run {
                        abortExportAttempt(showError = false)
                        return@prepareForExport
                    }
                    bgMusicPath = path
                    val input = currentRenderInput() ?: run {
                        abortExportAttempt(showError = false)
                        return@prepareForExport
                    }
                    val watermark = if (App.instance.shouldShowWatermark()) {
                        EditorWatermark(
                            appName = getString(com.umeng.umzid.R.string.app_name),
                            iconPath = AppConfig.MEDIA_LOCAL_CACHE_ROOT + File.separator + "watermark_icon.png",
                            aspect = 16.0 / 9.0,
                        )
                    } else {
                        null
                    }
                    val started = renderPlayer.export(
                        renderInput = input,
                        exportRoot = AppConfig.outMediaResourceRoot,
                        watermark = watermark,
                        geometry = { compose: ZZMediaCompose ->
                            // Fall back to 25 fps when the composition reports no frame rate.
                            EditorExportGeometry(
                                width = 1920,
                                height = 1080,
                                frameRate = compose.composeSceneFrameRate().takeIf { it > 0 } ?: 25,
                                bitrate = 15_552_000L,
                            )
                        },
                        startTracked = ::startTrackedExport,
                    )
                    if (!started) {
                        // renderPlayer.export reported that it did not start, so the attempt is
                        // ended with an error.
                        abortExportAttempt(showError = true)
                    }
                },
                onFailure = { throwable ->
                    ZZLog.d("自由创作导出准备失败: ${throwable.message}")
                    abortExportAttempt(showError = true)
                },
            )
        }
    }

    /**
     * Saving needs ready page control. The record is marked with sourceType 1 and templateId -1,
     * and its name is the draft's album name, or the default product title when that is null or
     * empty.
     */
    override fun saveResource() {
        if (!isPageControlReady()) {
            ToastUtils.showToast(this, getString(R.string.save_failed_to_local))
            return
        }
        saveProject(
            configureProject = { record, _ ->
                record.sourceType = 1
                record.projectName = draftRecord?.videoAlbumName.takeIf { !it.isNullOrEmpty() }
                    ?: getString(R.string.product_title)
                record.templateId = -1
            },
            buildOptions = { audio ->
                totalTime = freeCreationDurationSeconds(
                    editProject.sceneGroupFpsTotal,
                    editProject.sceneGroupFpsRate,
                )
                DraftSaveOptions(
                    editorType = 1,
                    isVip = false,
                    timeLengthSec = totalTime.toDouble(),
                    renderConfigFileName = "free_scene_group.json",
                    renderFallbacks = EditorRenderFallbacks(
                        defaultImagePath = bgPath,
                        normalText = getString(R.string.normal_text),
                    ),
                    effectiveAudioPath = audio.outputPath,
                )
            },
            onSaved = {
                EventBus.getDefault().post(SwitchBottomTabEvent(2))
                EventBus.getDefault().post(ProductRefreshActionEvent())
            },
        )
    }

    /**
     * Sends the save state with tid -1, matching analyticsTid for free creation.
     */
    override fun logSaveState(state: String) {
        MobclickAgent.onEventObject(
            this@EditFreeActivity,
            "model_page_edit_save",
            HashMap<String, Any>().apply {
                put("tid", -1)
                put("page", analyticsPage())
                put("message", "save_model")
                put("state", state)
            },
        )
    }

    /**
     * Free creation has no template, so the id is -1 and export is never marked as VIP or pro.
     */
    override fun analyticsTid(): Int = -1

    override fun exportVipState(): Boolean = false

    override fun isTemplatePro(): Boolean = false

    /**
     * Wraps the prepared audio so the captured variable in each prepare lambda is either null or
     * holds a complete result.
     */
    private data class FreePreparation(val audio: BaseEditorActivity.PreparedAudio)

    /**
     * DEFAULT_SCENE_ID is used as the intent default, as the install lookup id and as the scene of
     * every new project.
     */
    private companion object {
        @Deprecated("Legacy free-creation scene group id")
        const val DEFAULT_SCENE_ID = "500202"
    }
}
