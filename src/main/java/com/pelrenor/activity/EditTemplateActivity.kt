/*
 * Edits a large video template that is opened either as a new home-page template or as a saved
 * draft. The project loads off the main thread, and page controls and playback wait until both the
 * project and the first render surface are ready. Playback and export both prepare the current
 * audio in the background, store it as the background music path, build a render input from the
 * edit project and pass it to the render player. Saving writes a draft whose options come from the
 * home template data when present, otherwise from the draft record. Duration, tid and pro state
 * all fall back from dataArray to draftRecord.
 */
package com.pelrenor.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.pelrenor.App
import com.pelrenor.activity.editor.BaseEditorActivity
import com.pelrenor.activity.editor.EditorExportGeometry
import com.pelrenor.activity.editor.EditorProjectLoader
import com.pelrenor.activity.editor.EditorRenderPlayer
import com.pelrenor.activity.editor.EditorSource
import com.pelrenor.activity.editor.EditorWatermark
import com.pelrenor.activity.editor.MusicInfoProvider
import com.pelrenor.bean.AppData
import com.pelrenor.bean.MusicMaterial
import com.pelrenor.draft.DraftSaveOptions
import com.pelrenor.editor.model.EditorRenderFallbacks
import com.pelrenor.editor.model.EditorRenderInput
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.event.ProductRefreshActionEvent
import com.pelrenor.event.SwitchBottomTabEvent
import com.pelrenor.fragment.MaterialSourceFragment
import com.pelrenor.fragment.MusicMaterialFragment
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.BigVideoTemplateApi
import com.pelrenor.util.TextUtil
import com.pelrenor.util.ToastUtils
import com.evlevia.videoAlbum.R
import com.umeng.analytics.MobclickAgent
import com.umeng.umzid.R as UmengR
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.ZZLog
import org.greenrobot.eventbus.EventBus

/**
 * 大模板编辑页：渲染入口与参数完全收敛在 [EditorRenderPlayer]；
 * 本类只负责加载模板工程或草稿、主页入口特有数据以及保存、导出结果处理。
 */
class EditTemplateActivity : BaseEditorActivity(), MusicInfoProvider {

    /** 首页新模板入口数据；草稿模式为 null。 */
    private var dataArray: AppData.DataArray? = null
    /** 草稿主键；新模板入口为 -1。 */
    private var draftId: Long = -1

    /**
     * Shared by the load coroutine, onFirstSurfaceReady and onResume. All three paths call
     * playIfReady, so whichever of project load, first surface or resume happens last can start
     * playback.
     */
    private val startupGate = HomeEditorStartupGate()

    override fun initializeEditor() {
        val source = EditorSource.fromHomeIntent(intent)
        // Only a new home template or a draft is accepted. Any other source finishes the activity
        // before any loading starts.
        when (source) {
            is EditorSource.NewHomeTemplate -> dataArray = source.template
            is EditorSource.Draft -> draftId = source.draftId
            else -> {
                finish()
                return
            }
        }

        // lifecycleScope ties the load to the activity's lifecycle. Asset setup and project
        // loading run on the IO dispatcher, and the rest of the block runs back on the main
        // thread.
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                // runCatching turns any exception from asset setup or project loading into a
                // logged null. The user then sees a loading-failed toast and the page closes.
                runCatching {
                    ensureEditorRuntimeAssets("template_imageDefault.jpg", "watermark_icon.png")
                    EditorProjectLoader(applicationContext, App.instance.daoSession).load(source)
                }.onFailure {
                    ZZLog.d("大模板工程加载失败: ${it.message}")
                }.getOrNull()
            }
            // The activity may have finished while the IO work ran, so all UI work is skipped in
            // that case.
            if (isFinishing || isDestroyed) return@launch
            if (loaded == null) {
                ToastUtils.showToast(this@EditTemplateActivity, getString(R.string.loading_failed))
                finish()
                return@launch
            }

            // draftRecord must be set before timeLengthSec is called below, because in draft mode
            // the duration comes from draftRecord.timeLength.
            draftRecord = loaded.draftRecord
            installEditProject(loaded.project)
            // The duration is truncated and clamped, so 15.7 s becomes 15 and a negative value
            // becomes 0.
            loaded.project.initializeAudioIfAbsent(
                loaded.project.templateDefaultBgMusicPath,
                timeLengthSec().toInt().coerceAtLeast(0)
            )
            // Marks the project ready first, then tries to attach page controls, then tries to
            // play. Playback still waits if the surface is not ready yet.
            startupGate.markProjectReady()
            attachPageControlIfReady()
            playIfReady()
        }
    }

    override fun analyticsPage(): String = "EditTemplateActivity"

    /**
     * Priority is home template tid, then draft tid, then the installed project's templateId, else
     * 0.
     */
    override fun analyticsTid(): Int =
        dataArray?.tId ?: draftRecord?.tId ?: if (hasEditProject()) editProject.templateId else 0

    override fun timeLengthSec(): Double = dataArray?.timeLength ?: draftRecord?.timeLength ?: 0.0

    /**
     * A new template counts as pro if either its domestic or overseas flag is set; a draft uses
     * its isVip flag.
     */
    override fun isTemplatePro(): Boolean = dataArray?.let { it.isToPro || it.overseasIsToPro }
        ?: draftRecord?.isVip ?: false

    /**
     * Drafts always return false here because dataArray is null in draft mode.
     */
    override fun exportVipState(): Boolean {
        val data = dataArray ?: return false
        // 非中文语言使用独立的会员标记（overseasIsToPro）。
        val isZhLang = App.instance.applicationContext.resources.configuration.locale.language == "zh"
        return if (isZhLang) data.isToPro else data.overseasIsToPro
    }

    /**
     * draftId stays -1 for new templates, so only a positive id marks draft mode.
     */
    private fun isDraftSource(): Boolean = draftId > 0L

    override fun createMaterialFragment(): Fragment = MaterialSourceFragment.newInstance(0)

    override fun createMusicFragment(): Fragment = MusicMaterialFragment.newInstance()

    override fun onFirstSurfaceReady() {
        startupGate.markSurfaceReady()
        playIfReady()
    }

    override fun onResume() {
        super.onResume()
        playIfReady()
    }

    private fun attachPageControlIfReady() {
        if (startupGate.tryAttachPage()) attachPageControl()
    }

    private fun playIfReady() {
        // The gate is told whether the activity is at least RESUMED. If it refuses, nothing
        // starts; otherwise the result of startInitialPlayback is reported back to it.
        if (!startupGate.tryBeginPlayback(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))) return
        startupGate.finishPlaybackAttempt(startInitialPlayback())
    }

    private fun fallbackBgMusicPath(): String {
        if (!hasEditProject()) return ""
        val audio = editProject.audioInfo
        // Uses the audio's defaultAudioPath unless it is null or blank, then the template's
        // default music. Returns "" when there is no project.
        return audio?.defaultAudioPath.orEmpty().ifBlank { editProject.templateDefaultBgMusicPath }
    }

    // ---- MusicInfoProvider ----

    override fun getMediaInfo(): MusicMaterial {
        // The material spans the whole template, for example 30 s gives duration, end and
        // cutDuration of 30 with start 0. path is the current bgMusicPath, which may be null.
        val total = timeLengthSec().toInt().coerceAtLeast(0)
        return MusicMaterial().apply {
            duration = total; start = 0; end = total; cutDuration = total
            defaultPath = fallbackBgMusicPath()
            path = bgMusicPath
        }
    }

    // ---- 媒体/播放/渲染/导出 ----

    override fun initializeAudioState() {
        editProject.initializeAudioIfAbsent(
            fallbackBgMusicPath(),
            timeLengthSec().toInt().coerceAtLeast(0)
        )
    }

    override fun loadMediaResource() {
        // Without a usable player or ready page controls, the page only shows the stopped state.
        if (!playerSession.canUsePlayer() || !isPageControlReady()) {
            initPlayStateUI(false)
            return
        }
        // MM:SS 总时长
        val sdf = SimpleDateFormat("mm:ss", Locale.CHINA)
        // GMT keeps the epoch-millis value formatting as a plain duration. For example, 75.9 s
        // becomes 75000 ms and shows "01:15".
        sdf.timeZone = TimeZone.getTimeZone("GMT+00:00")
        val totalText = sdf.format(Date(timeLengthSec().toLong() * 1000))
        binding.total.text = totalText
        binding.totalOut.text = totalText

        initializeAudioState()

        // prepare fills this variable and onDone reads it. It is still null in onDone if prepare
        // never assigned it.
        var preparation: TemplatePreparation? = null
        prepareForPlayback(
            prepare = {
                preparation = TemplatePreparation(prepareCurrentAudio())
            },
            onDone = {
                val value = preparation
                if (value == null) {
                    initPlayStateUI(false)
                    return@prepareForPlayback
                }
                val playableAudio = acceptPreparedAudio(value.audio)
                if (playableAudio == null) {
                    initPlayStateUI(false)
                    return@prepareForPlayback
                }
                if (mPlayingState || nextPlaybackStartsPaused) {
                    bgMusicPath = playableAudio
                    val renderInput = currentRenderInput()
                    if (renderInput == null) {
                        initPlayStateUI(false)
                        return@prepareForPlayback
                    }
                    play(renderInput)
                }
            },
            onFailure = { throwable ->
                ZZLog.d("大模板播放准备失败: ${throwable.message}")
                initPlayStateUI(false)
                ToastUtils.showToast(this, getString(R.string.loading_failed))
            }
        )
    }

    private fun play(renderInput: EditorRenderInput) {
        if (!playerSession.canUsePlayer()) return
        // The render loops, and starts paused when nextPlaybackStartsPaused is set. A false result
        // resets the play UI and shows a loading-failed toast.
        val started = renderPlayer.play(
            renderInput,
            this::startTrackedPlayback,
            loopPlayback = true,
            startPaused = nextPlaybackStartsPaused
        )
        if (!started) {
            initPlayStateUI(false)
            ToastUtils.showToast(this, getString(R.string.loading_failed))
        }
    }

    /**
     * bgPath and the normal_text string are passed to the project as fallbacks when it builds the
     * render input.
     */
    override fun currentRenderInput(): EditorRenderInput? = if (hasEditProject()) {
        editProject.renderEngineInput(
            EditorRenderFallbacks(bgPath, getString(R.string.normal_text))
        )
    } else {
        null
    }

    override fun outputMediaResource() {
        if (!isPageControlReady()) return
        // The operation token captured here is checked inside the cutVideoExit callback. This
        // stops a callback from an earlier operation from starting an export. If hwPlayer is null,
        // nothing happens.
        val operation = currentEditorOperation()
        hwPlayer?.cutVideoExit {
            if (!isCurrentEditorOperation(operation)) return@cutVideoExit
            initPlayStateUI(false)
            // A null bgMusicPath becomes "" before the audio state is initialized for export.
            if (bgMusicPath == null) bgMusicPath = ""
            initializeAudioState()
            exportProgressDialog.show()
            var preparation: TemplatePreparation? = null
            prepareForExport(
                prepare = {
                    preparation = TemplatePreparation(prepareCurrentAudio())
                },
                onDone = {
                    val value = preparation
                    val exportAudioPath = if (value == null) null else acceptPreparedAudio(value.audio)
                    if (exportAudioPath == null) {
                        // A missing prepared audio or render input aborts silently. A failed start
                        // or a preparation exception aborts with an error shown.
                        abortExportAttempt(showError = false)
                        return@prepareForExport
                    }
                    bgMusicPath = exportAudioPath
                    val renderInput = currentRenderInput()
                    if (renderInput == null) {
                        abortExportAttempt(showError = false)
                        return@prepareForExport
                    }

                    logOutputEvent("start")
                    val started = renderPlayer.export(
                        renderInput,
                        AppConfig.outMediaResourceRoot,
                        if (App.instance.shouldShowWatermark()) {
                            // The watermark appears only when the app says it should. Its third
                            // argument, 1.7777777777777777, equals 16/9, the same ratio as the
                            // fixed 1920×1080 output.
                            EditorWatermark(
                                getString(UmengR.string.app_name),
                                AppConfig.MEDIA_LOCAL_CACHE_ROOT + File.separator + "watermark_icon.png",
                                1.7777777777777777
                            )
                        } else {
                            null
                        },
                        { compose ->
                            // 固定 1920×1080 输出；合成帧率无效时回退 25 fps。
                            EditorExportGeometry(
                                width = 1920,
                                height = 1080,
                                frameRate = compose.composeSceneFrameRate()?.takeIf { it > 0 } ?: 25,
                                bitrate = 15_552_000L
                            )
                        },
                        this::startTrackedExport
                    )
                    if (!started) {
                        abortExportAttempt(showError = true)
                    }
                },
                onFailure = { throwable ->
                    ZZLog.d("大模板导出准备失败: ${throwable.message}")
                    abortExportAttempt(showError = true)
                }
            )
        }
    }

    // ---- 导出回调 ----

    override fun onExportCancelled() = logOutputEvent("cancel")

    override fun onExportSucceeded() {
        // 导出成功埋点
        MobclickAgent.onEventObject(this, "ZZVdieoExportSuccess_android_", null)
        // Two events are sent: a plain one and one suffixed with the tid, so tid 42 produces
        // "ZZVdieoExportSuccess_android_42".
        MobclickAgent.onEventObject(this, "ZZVdieoExportSuccess_android_" + analyticsTid(), null)
        val data = dataArray
        // A new template reports usage with its id and the locale-chosen pro flag, then returns.
        // Only drafts fall through to report with apiId and isVip.
        if (data != null) {
            val isZh = App.instance.applicationContext.resources.configuration.locale.language == "zh"
            val vip = if (isZh) data.isToPro else data.overseasIsToPro
            BigVideoTemplateApi.instance.reportUsageIfNeeded(data.id, vip)
            return
        }
        draftRecord?.let {
            BigVideoTemplateApi.instance.reportUsageIfNeeded(it.apiId, it.isVip)
        }
    }

    // ---- 草稿 ----

    override fun saveResource() {
        val data = dataArray
        // The project name comes from the draft record, or the localized template name for a new
        // template. serverDbId falls back from the template id to the draft apiId, then to 0.
        saveProject(
            configureProject = { project, _ ->
                project.projectName = draftRecord?.videoAlbumName ?: newTemplateDisplayName()
                project.templateId = analyticsTid()
                project.serverDbId = data?.id ?: draftRecord?.apiId ?: 0
            },
            buildOptions = { audio ->
                val isPro = draftRecord?.isVip == true || isTemplatePro()
                val thumb = data?.thumbUrl ?: (draftRecord?.videoAlbumThumbanil ?: "")
                DraftSaveOptions(
                    0,
                    isPro,
                    thumb,
                    data?.timeLength ?: (draftRecord?.timeLength ?: timeLengthSec()),
                    data?.plistName ?: (draftRecord?.plistName ?: ""),
                    File(editProject.templateInstallDirPath).name,
                    "home_scene_group.json",
                    EditorRenderFallbacks(bgPath, getString(R.string.normal_text)),
                    audio.outputPath
                )
            },
            onSaved = {
                if (!isDraftSource()) {
                    // Only new templates post these events after saving; re-saving a draft posts
                    // nothing.
                    EventBus.getDefault().post(SwitchBottomTabEvent(-99))
                    EventBus.getDefault().post(ProductRefreshActionEvent())
                }
            }
        )
    }

    private fun newTemplateDisplayName(): String {
        // Returns "" in draft mode. Otherwise all fourteen localized names are passed to
        // TextUtil.getText in a fixed order.
        val data = dataArray ?: return ""
        return TextUtil.getText(
            data.cName, data.eName, data.jName, data.arName, data.thName,
            data.ruName, data.frName, data.esName, data.deName, data.itName,
            data.koName, data.zhtwName, data.ptName, data.idName
        )
    }

    // ---- 埋点 ----

    override fun onPageCreated() {
        val map = HashMap<String, Any>()
        // Drafts log a page_open event without a tid; new templates log model_page_edit with the
        // tid.
        if (isDraftSource()) {
            map["page"] = analyticsPage()
            map["message"] = "openPage"
            MobclickAgent.onEventObject(this, "page_open", map)
        } else {
            map["tid"] = analyticsTid(); map["page"] = analyticsPage(); map["message"] = "edit_model_page"
            MobclickAgent.onEventObject(this, "model_page_edit", map)
        }
    }

    override fun logSaveState(state: String) {
        val map = HashMap<String, Any>()
        // Each save state is logged with the tid, the page and the save_model message.
        map["tid"] = analyticsTid(); map["page"] = analyticsPage(); map["message"] = "save_model"; map["state"] = state
        MobclickAgent.onEventObject(this, "model_page_edit_save", map)
    }

    private fun logOutputEvent(state: String) {
        val map = HashMap<String, Any>()
        // Export start and cancel both go through here with the same fields and the output_model
        // message.
        map["tid"] = analyticsTid(); map["page"] = analyticsPage(); map["message"] = "output_model"; map["state"] = state
        MobclickAgent.onEventObject(this, "model_page_edit_output", map)
    }

    /**
     * Carries the prepare step's PreparedAudio to onDone through a nullable local, for both
     * playback and export.
     */
    private data class TemplatePreparation(val audio: BaseEditorActivity.PreparedAudio)

}
