/*
 * Runs the editor screen for a short-video template or saved draft: it resolves an EditorSource
 * from the intent, loads the project on the IO dispatcher, then installs it, sets duration and
 * audio state and sizes the preview. Playback starts through attachAndMaybePlay, which is called
 * after project load, on the first surface and on every resume, and ShortEditorStartupGate decides
 * when page control attaches and when the delayed first play runs. Playback and export share one
 * flow: prepare the current audio, accept the result as bgMusicPath, build an EditorRenderInput
 * with fallbacks, then hand it to renderPlayer. Saving builds DraftSaveOptions from the project,
 * template and draft record.
 */
package com.pelrenor.activity

import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.activity.editor.BaseEditorActivity
import com.pelrenor.activity.editor.EditorExportGeometry
import com.pelrenor.activity.editor.EditorProjectLoader
import com.pelrenor.activity.editor.EditorSource
import com.pelrenor.activity.editor.EditorWatermark
import com.pelrenor.activity.editor.MusicInfoProvider
import com.pelrenor.bean.MusicMaterial
import com.pelrenor.bean.VideoModel
import com.pelrenor.draft.DraftSaveOptions
import com.pelrenor.editor.model.EditorRenderFallbacks
import com.pelrenor.editor.model.EditorRenderInput
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.event.ProductRefreshActionEvent
import com.pelrenor.fragment.MaterialSourceFragment
import com.pelrenor.fragment.MusicMaterialFragment
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.SaveAndShareNavigator
import com.pelrenor.util.ToastUtils
import com.pelrenor.util.UIUtils
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.ZZLog
import org.greenrobot.eventbus.EventBus

class EditShortVideoActivity : BaseEditorActivity(), MusicInfoProvider {

    /**
     * Assigned once in initializeEditor before any loading starts; as a lateinit property, reading
     * it earlier throws.
     */
    lateinit var source: EditorSource
        private set
    private var template: VideoModel? = null
    private var templateId: Long = 0L
    /**
     * Whole-second project length, filled after load; it feeds analytics, the audio defaults, the
     * MusicMaterial bounds and the mm:ss labels.
     */
    private var totalTime: Int = 0
    private var isVipTemplate: Boolean = false
    private val startupGate = ShortEditorStartupGate()

    override fun initializeEditor() {
        // A null source means the intent could not be resolved, so the screen closes before any
        // work is launched.
        val source = EditorSource.fromShortIntent(intent, EXTRA_TEMPLATE_ID)
        if (source == null) {
            finish()
            return
        }
        this.source = source
        // Provisional value from the intent: only a new short video carries a template id here;
        // other sources stay 0 until the loaded project overwrites it below.
        templateId = (source as? EditorSource.NewShortVideo)?.templateId ?: 0L
        lifecycleScope.launch {
            val project = withContext(Dispatchers.IO) {
                // Any exception from asset setup or loading is logged and turned into a null
                // project, which the main-thread code reports with a toast.
                runCatching {
                    ensureRuntimeAssets()
                    EditorProjectLoader(applicationContext, App.instance.daoSession).load(source)
                }.onFailure {
                    ZZLog.d("短视频工程加载失败: ${it.message}")
                }.getOrNull()
            }
            // The activity may have closed while the IO work ran, so views and state are left
            // untouched in that case.
            if (isFinishing || isDestroyed) return@launch
            if (project == null) {
                ToastUtils.showToast(this@EditShortVideoActivity, getString(R.string.loading_failed))
                finish()
                return@launch
            }

            draftRecord = project.draftRecord
            template = project.shortVideoTemplate
            // VIP if either the draft record flags it or the template's vip field equals 1.
            isVipTemplate = project.draftRecord?.isVip == true || project.shortVideoTemplate?.vip == 1
            installEditProject(project.project)
            templateId = project.project.templateId.toLong()
            // totalTime must be set before initializeAudioState, which passes it as the project
            // duration.
            totalTime = shortVideoDurationSeconds(
                project.project.sceneGroupFpsTotal,
                project.project.sceneGroupFpsRate
            )
            initializeAudioState()
            applyPreviewSize(project.project)
            // Project readiness is one of the two signals the gate takes; the surface callback
            // supplies the other, and either may arrive first.
            startupGate.markProjectReady()
            attachAndMaybePlay()
        }
    }

    override fun analyticsPage(): String = "EditShortVideoActivity"

    override fun analyticsTid(): Int = templateId.toInt()

    override fun timeLengthSec(): Double = totalTime.toDouble()

    override fun isTemplatePro(): Boolean = isVipTemplate

    override fun exportVipState(): Boolean = isVipTemplate

    override fun createMaterialFragment(): Fragment {
        return MaterialSourceFragment.newInstance(1, editProject.sceneItems.singleOrNull()?.sceneIdentifier)
    }

    override fun createMusicFragment(): Fragment = MusicMaterialFragment.newInstance()

    override fun onPageCreated() {
        MobclickAgent.onEventObject(this, "ZZTemplateShortEditPage_android", null)
    }

    override fun onFirstSurfaceReady() {
        startupGate.markSurfaceReady()
        attachAndMaybePlay()
    }

    /**
     * Retried on resume because tryBeginPlayback is told whether the lifecycle has reached
     * RESUMED.
     */
    override fun onResume() {
        super.onResume()
        attachAndMaybePlay()
    }

    private fun attachAndMaybePlay() {
        if (startupGate.tryAttachPage()) {
            attachPageControl(enableHorizontalSwipe = false)
        }
        // The gate may refuse, for example while not resumed, in which case nothing is scheduled.
        if (!startupGate.tryBeginPlayback(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))) {
            return
        }
        lifecycleScope.launch {
            // Playback begins 400 ms later; the short-circuit below skips startInitialPlayback if
            // the activity closed meanwhile, and the outcome is reported back to the gate.
            delay(400)
            val started = !isFinishing && !isDestroyed && startInitialPlayback()
            startupGate.finishPlaybackAttempt(started)
        }
    }

    private fun ensureRuntimeAssets() {
        ensureEditorRuntimeAssets("template_imageDefault.jpg", "watermark_icon.png")
    }

    /**
     * Points at the default image copied into the media cache by ensureRuntimeAssets.
     */
    private fun runtimeDefaultImagePath(): String {
        return File(AppConfig.MEDIA_LOCAL_CACHE_ROOT, "template_imageDefault.jpg").absolutePath
    }

    private fun fallbacks(): EditorRenderFallbacks {
        return EditorRenderFallbacks(
            defaultImagePath = runtimeDefaultImagePath(),
            normalText = getString(R.string.normal_text)
        )
    }

    override fun currentRenderInput(): EditorRenderInput? {
        // Null until a project is installed; callers treat null as a failed play or export.
        if (!hasEditProject()) return null
        return editProject.renderEngineInput(fallbacks())
    }

    private fun applyPreviewSize(project: VideoEditProjectModel) {
        val outputWidth = project.width.roundToInt()
        val outputHeight = project.height.roundToInt()
        // Non-positive project dimensions leave the current layout unchanged.
        if (outputWidth <= 0 || outputHeight <= 0) return

        binding.waterMarkPanel.updateLayoutParams<FrameLayout.LayoutParams> {
            gravity = Gravity.BOTTOM or Gravity.END
        }
        // Posted so the widths and heights read below come after the current layout pass instead
        // of before measurement.
        binding.root.post {
            // Falls back to the root width when the video container has not been measured yet.
            val videoLayoutWidth = binding.videoViewLayout.width.takeIf { it > 0 } ?: binding.root.width
            val availableHeight = binding.root.height - binding.root.paddingTop - binding.root.paddingBottom
            val minMenuHeight = UIUtils.Dp2Px(this, MENU_PAGE_MIN_HEIGHT_DP.toFloat())
            val previewVerticalReserve = UIUtils.Dp2Px(
                this,
                PREVIEW_BOTTOM_RESERVED_DP.toFloat()
            )
            // Height left after the header, bottom bar, tab strip, a 130 dp minimum menu and a 100
            // dp reserve.
            val maxLayoutHeight = availableHeight - binding.headPannel.height - binding.layoutBottomOutLayout.height -
                binding.menuTab.height - minMenuHeight - previewVerticalReserve
            if (videoLayoutWidth <= 0 || maxLayoutHeight <= 0) return@post

            val naturalLayoutHeight = (videoLayoutWidth * outputHeight.toFloat() / outputWidth.toFloat())
                .roundToInt()
            // Never below 1, so the aspect division on the next lines cannot divide by zero.
            val layoutHeight = min(naturalLayoutHeight, maxLayoutHeight).coerceAtLeast(1)
            val displayAspect = outputWidth.toFloat() / outputHeight.toFloat()
            val layoutAspect = videoLayoutWidth.toFloat() / layoutHeight.toFloat()
            val previewWidth: Int
            val previewHeight: Int
            // Example: a 1080x1920 project in a 1080 px wide layout capped at 1500 px gives
            // natural 1920, layoutHeight 1500, displayAspect 0.5625 and layoutAspect 0.72, so the
            // else branch yields 844x1500.
            if (displayAspect >= layoutAspect) {
                previewWidth = videoLayoutWidth
                previewHeight = (videoLayoutWidth / displayAspect).roundToInt().coerceAtLeast(1)
            } else {
                previewHeight = layoutHeight
                previewWidth = (layoutHeight * displayAspect).roundToInt().coerceAtLeast(1)
            }

            binding.videoViewLayout.updateLayoutParams {
                height = layoutHeight
            }
            binding.previewContentLayout.updateLayoutParams {
                width = previewWidth
                height = previewHeight
            }
            // The player view receives the same final size as the preview container.
            binding.videoPlayerView.updatePCRealLayoutParams(previewWidth, previewHeight)
        }
    }

    override fun onPortraitPreviewRestored() {
        if (hasEditProject()) applyPreviewSize(editProject)
    }

    /**
     * Describes the whole project as one uncut clip from 0 to totalTime.
     */
    override fun getMediaInfo(): MusicMaterial? {
        val project = requireEditProject() ?: return null
        val audio = project.audioInfo
        return MusicMaterial().apply {
            duration = totalTime
            start = 0
            end = totalTime
            cutDuration = totalTime
            // The project's own default audio wins when non-blank, otherwise the template's
            // default background music, otherwise an empty path.
            if (audio?.defaultAudioPath.isNullOrBlank()) {
                defaultPath = project.templateDefaultBgMusicPath ?: ""
            } else {
                // Reaching this branch means defaultAudioPath was non-blank, so audio is non-null
                // and checkNotNull does not throw.
                defaultPath = checkNotNull(audio).defaultAudioPath ?: ""
            }
            path = bgMusicPath
        }
    }

    override fun initializeAudioState() {
        // Called after load and again before each play and export, with a negative duration
        // clamped to 0.
        editProject.initializeAudioIfAbsent(
            defaultAudioPath = editProject.templateDefaultBgMusicPath,
            projectDurationSec = totalTime.coerceAtLeast(0)
        )
    }

    override fun loadMediaResource() {
        if (!playerSession.canUsePlayer() || !isPageControlReady()) {
            initPlayStateUI(false)
            return
        }
        initializeAudioState()
        showTotalTime()
        // Filled by the prepare step and read in onDone; still null there means prepare never
        // produced a result.
        var preparation: ShortPreparation? = null
        prepareForPlayback(
            prepare = {
                preparation = ShortPreparation(prepareCurrentAudio())
            },
            onDone = {
                val value = preparation
                if (value == null) {
                    initPlayStateUI(false)
                    return@prepareForPlayback
                }
                val outputPath = acceptPreparedAudio(value.audio)
                if (outputPath == null) {
                    initPlayStateUI(false)
                    return@prepareForPlayback
                }
                if (mPlayingState || nextPlaybackStartsPaused) {
                    bgMusicPath = outputPath
                    val input = currentRenderInput()
                    if (input == null) initPlayStateUI(false) else play(input)
                }
            },
            onFailure = { error ->
                ZZLog.d("短视频播放准备失败: ${error.message}")
                initPlayStateUI(false)
                ToastUtils.showToast(this, getString(R.string.loading_failed))
            }
        )
    }

    /**
     * Plays in a loop; when renderPlayer refuses, the play UI resets and a loading-failed toast
     * appears.
     */
    private fun play(renderInput: EditorRenderInput) {
        if (!playerSession.canUsePlayer()) return
        if (!renderPlayer.play(
                renderInput = renderInput,
                startTracked = ::startTrackedPlayback,
                loopPlayback = true,
                startPaused = nextPlaybackStartsPaused
            )
        ) {
            initPlayStateUI(false)
            ToastUtils.showToast(this, getString(R.string.loading_failed))
        }
    }

    override fun outputMediaResource() {
        if (!isPageControlReady()) return
        // Captured before the asynchronous cutVideoExit so a callback from an older operation is
        // ignored; with hwPlayer null the block never runs.
        val operationId = currentEditorOperation()
        hwPlayer?.cutVideoExit {
            if (!isCurrentEditorOperation(operationId)) return@cutVideoExit
            initPlayStateUI(false)
            initializeAudioState()
            if (!hasEditProject()) {
                abortExportAttempt(false)
                return@cutVideoExit
            }
            // The progress dialog is shown before audio preparation, so each failure path below
            // goes through abortExportAttempt.
            exportProgressDialog.show()
            var preparation: ShortPreparation? = null
            prepareForExport(
                prepare = {
                    preparation = ShortPreparation(prepareCurrentAudio())
                },
                onDone = {
                    val value = preparation
                    if (value == null) {
                        abortExportAttempt(false)
                        return@prepareForExport
                    }
                    val outputPath = acceptPreparedAudio(value.audio)
                    if (outputPath == null) {
                        abortExportAttempt(false)
                        return@prepareForExport
                    }
                    bgMusicPath = outputPath
                    val input = currentRenderInput()
                    if (input == null) abortExportAttempt(false) else startExport(input)
                },
                onFailure = { error ->
                    ZZLog.d("短视频导出准备失败: ${error.message}")
                    abortExportAttempt(true)
                }
            )
        }
    }

    private fun startExport(renderInput: EditorRenderInput) {
        val width = renderInput.width
        val height = renderInput.height
        val frameRate = renderInput.frameRate
        // Invalid geometry aborts before any watermark or encoder setup.
        if (width <= 0 || height <= 0 || frameRate <= 0) {
            abortExportAttempt(true)
            return
        }
        // The watermark gets the output aspect, e.g. 1080/1920 = 0.5625.
        val watermark = if (App.instance.shouldShowWatermark()) {
            EditorWatermark(
                appName = getString(com.umeng.umzid.R.string.app_name),
                iconPath = File(AppConfig.MEDIA_LOCAL_CACHE_ROOT, "watermark_icon.png").absolutePath,
                aspect = width.toDouble() / height
            )
        } else {
            null
        }
        // Bitrate example: 1080x1920 at 30 fps gives 1080*1920*30*3/10 = 18,662,400; widening to
        // Long first keeps the product from overflowing Int.
        if (!renderPlayer.export(
                renderInput = renderInput,
                exportRoot = AppConfig.outMediaResourceRoot,
                watermark = watermark,
                geometry = {
                    EditorExportGeometry(
                        width = width,
                        height = height,
                        frameRate = frameRate,
                        // 0.3 bits per pixel per frame
                        bitrate = width.toLong() * height * frameRate * 3L / 10L
                    )
                },
                startTracked = ::startTrackedExport
            )
        ) {
            abortExportAttempt(true)
        }
    }

    override fun onExportSucceeded() {
        MobclickAgent.onEventObject(this, "ZZTemplateShortExportComplete_android", null)
        // Two events are sent, the second with the template id appended; the server report runs
        // only for a positive id, with VIP sent as 1 or 0.
        MobclickAgent.onEventObject(this, "ZZTemplateShortExportComplete_android_$templateId", null)
        if (templateId > 0L) {
            CommonProxy.getInstance().reportVideoInfo(templateId, if (isVipTemplate) 1 else 0)
        }
    }

    override fun openExportResult(exportVideoPath: String) {
        SaveAndShareNavigator.open(this, exportVideoPath)
    }

    override fun saveResource() {
        saveProject(
            configureProject = { project, _ -> project.sourceType = 1 },
            buildOptions = { prepared ->
                val templateName = File(editProject.templateInstallDirPath).name
                val workName = templateName.ifBlank { "short_${editProject.templateId}" }
                val vip = isVipTemplate || template?.vip == 1
                val coverPath = (template?.cover ?: "")
                    .ifEmpty { draftRecord?.videoAlbumThumbanil ?: "" }
                val duration = shortVideoDurationSeconds(
                    editProject.sceneGroupFpsTotal,
                    editProject.sceneGroupFpsRate
                ).toDouble()
                DraftSaveOptions(
                    2,
                    vip,
                    coverPath,
                    duration,
                    templateDirectoryName = workName,
                    renderConfigFileName = "$workName.json",
                    renderFallbacks = fallbacks(),
                    effectiveAudioPath = prepared.outputPath
                )
            },
            onSaved = { EventBus.getDefault().post(ProductRefreshActionEvent()) }
        )
    }

    override fun applyPreparedAudioForSave(project: VideoEditProjectModel, prepared: PreparedAudio) {
        // Without a prepare request or audioInfo, nothing is recorded; otherwise the output path
        // is stored alongside the source, range and duration it was built from.
        val request = prepared.request ?: return
        val audio = project.audioInfo ?: return
        audio.preparedAudioPath = prepared.outputPath
        audio.preparedForSelectedPath = request.sourcePath
        audio.preparedBeginTime = request.beginTime
        audio.preparedEndTime = request.endTime
        audio.preparedSourceDurationSec = request.sourceDurationSec
    }

    private fun showTotalTime() {
        // UTC keeps the epoch-based Date equal to elapsed time: totalTime 75 becomes 75000 ms and
        // shows "01:15".
        val text = SimpleDateFormat("mm:ss", Locale.CHINA).apply {
            timeZone = TimeZone.getTimeZone("GMT+00:00")
        }.format(Date(totalTime * 1000L))
        binding.total.text = text
        binding.totalOut.text = text
    }

    /**
     * Wraps the prepare result so the closures can share one nullable slot.
     */
    private data class ShortPreparation(
        val audio: PreparedAudio
    )

    private companion object {
        const val EXTRA_TEMPLATE_ID = "sID"
        const val EXTRA_DRAFT_ID = "draftId"
        /**
         * Both dp values are converted to pixels and subtracted in applyPreviewSize.
         */
        const val PREVIEW_BOTTOM_RESERVED_DP = 100
        const val MENU_PAGE_MIN_HEIGHT_DP = 130
    }
}
