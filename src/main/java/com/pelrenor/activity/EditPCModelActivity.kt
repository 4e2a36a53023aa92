/*
 * Lets the user pick up a single-scene template sent from a computer over the local network,
 * preview it with looping playback and export it. After the first surface is ready and storage
 * permission is granted, a local web service starts and its address is shown. Each
 * FileLocalFormPCEvent rescans the transfer directory, installs the first zip found and loads it
 * off the main thread. Only once a one-scene project is installed does projectReady turn true,
 * which unlocks render input, playback and export. Playback and export both hand the prepared
 * audio from their prepare lambda to onDone through a nullable local.
 */
package com.pelrenor.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.filetransfer.Constants
import com.filetransfer.WebService
import com.filetransfer.event.FileLocalFormPCEvent
import com.filetransfer.util.FileUtils
import com.filetransfer.util.WifiUtils
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.activity.editor.BaseEditorActivity
import com.pelrenor.activity.editor.EditorExportGeometry
import com.pelrenor.activity.editor.EditorProjectLoader
import com.pelrenor.activity.editor.EditorSource
import com.pelrenor.activity.editor.EditorWatermark
import com.pelrenor.activity.editor.MusicInfoProvider
import com.pelrenor.bean.MusicMaterial
import com.pelrenor.editor.model.EditorRenderFallbacks
import com.pelrenor.editor.model.EditorRenderInput
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.fragment.MaterialSourceFragment
import com.pelrenor.fragment.MusicMaterialFragment
import com.pelrenor.proxy.AppConfig
import com.pelrenor.util.NetWorkUtils
import com.pelrenor.util.PermissionDialogFactory
import com.pelrenor.util.PermissionsPageUtils
import com.pelrenor.util.SystemUtil
import com.pelrenor.util.TemplateInstallManager
import com.pelrenor.util.ToastUtils
import com.kongzue.dialogx.util.TextInfo
import com.umeng.analytics.MobclickAgent
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.ZZLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditPCModelActivity : BaseEditorActivity(), MusicInfoProvider {
    /**
     * Set true only after a project with exactly one scene is installed. currentRenderInput,
     * loadMediaResource and outputMediaResource all do nothing useful while it is false.
     */
    private var projectReady = false
    /**
     * Scene frame total divided by frame rate, using integer division: 250 frames at 25 gives 10,
     * and 251 frames also gives 10.
     */
    private var totalTime = 0
    /**
     * Lets onDestroy unregister only when registration actually happened, and never twice.
     */
    private var eventBusRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens before super.onCreate, so the subscriber is already active while
        // the base class sets up.
        EventBus.getDefault().register(this)
        eventBusRegistered = true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Stops the transfer service that startTransferService may have started.
        WebService.stop(this)
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this)
            eventBusRegistered = false
        }
        super.onDestroy()
    }

    override fun onPageCreated() {
        binding.root.setBackgroundColor(getColor(R.color.black))
        // Save stays hidden on this page; next is shown again only after a project loads.
        binding.save.visibility = android.view.View.GONE
        binding.next.visibility = android.view.View.GONE
        binding.pcImportTransferBar.visibility = android.view.View.VISIBLE
        // A long press copies the shown transfer address. Returning true consumes the gesture.
        binding.pcImportAddress.setOnLongClickListener {
            copyTransferAddress()
            true
        }
        MobclickAgent.onEventObject(this, "page_open", mapOf("page" to analyticsPage(), "message" to "openPage"))
    }

    override fun onFirstSurfaceReady() {
        // The permission check waits until the first surface exists. The transfer service starts
        // only once storage access is granted.
        checkPermissions()
    }

    override fun analyticsPage() = "EditPCModelActivity"
    override fun timeLengthSec(): Double = totalTime.toDouble()
    /**
     * These are fixed answers for this page: no unsaved changes, no pro template, no VIP export
     * state and a tid of -1.
     */
    override fun hasUnsavedChanges() = false
    override fun isTemplatePro() = false
    override fun exportVipState() = false
    override fun analyticsTid() = -1

    override fun createMaterialFragment(): Fragment {
        // singleOrNull gives null when there is no project or when it has zero or several scenes.
        // In those cases the fragment is built without a scene identifier.
        val singleScene = requireEditProject()?.sceneItems?.singleOrNull()
        return singleScene?.sceneIdentifier?.let { MaterialSourceFragment.newInstance(2, it) }
            ?: MaterialSourceFragment.newInstance(2)
    }

    override fun createMusicFragment() = MusicMaterialFragment.newInstance()
    override fun initializeEditor() = Unit
    override fun saveResource() = Unit

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadFileList(event: FileLocalFormPCEvent) {
        // The event's contents are ignored; the directory is rescanned on every event.
        val directory = Constants.DIR
        if (!directory.isDirectory) return
        val files = directory.listFiles() ?: return
        FileUtils.sortWithLastModified(files)
        // The extension is matched ignoring case, so both "a.zip" and "a.ZIP" qualify. Only the
        // first match in the sorted order is used. If there is no zip, nothing happens.
        val zipFile = files.firstOrNull { it.extension.equals("zip", true) } ?: return
        loadImportedPackage(zipFile)
    }

    private fun loadImportedPackage(zipFile: File) {
        lifecycleScope.launch {
            // Installation and loading run on the IO dispatcher. Any exception is logged and
            // turned into null, which then shows the loading-failed toast.
            val project = withContext(Dispatchers.IO) {
                try {
                    // These are the preview image and watermark icon that runtimePreviewImagePath
                    // and export later read from MEDIA_LOCAL_CACHE_ROOT.
                    ensureEditorRuntimeAssets("template_imageDefault.jpg", "watermark_icon.png")
                    File(AppConfig.pcModelCacheMediaResourceRoot).mkdirs()
                    val result = TemplateInstallManager.installPcSingleSceneTemplate(
                        zipFile.absolutePath,
                        AppConfig.multiSceneTemplateROOT,
                        TemplateInstallManager.templateNameFromPath(zipFile.absolutePath),
                        "50224"
                    )
                    // Only the first installed model item is loaded. A failed install or an empty
                    // item list yields null.
                    val template = result.modelItems.firstOrNull()
                    if (result.success && template != null) {
                        EditorProjectLoader(applicationContext, App.getInstance().daoSession)
                            .load(EditorSource.PcInstalledScene(template.sId ?: ""))
                            ?.project
                    } else {
                        null
                    }
                } catch (exception: Exception) {
                    ZZLog.d("PC 导入工程加载失败: ${exception.message}")
                    null
                }
            }
            // The activity may have finished while the IO work ran. Returning here keeps binding
            // and player calls off a dead page.
            if (isFinishing || isDestroyed) return@launch
            // Projects with any scene count other than one are rejected with the same toast as a
            // load failure.
            val loaded = project?.takeIf { it.sceneItems.size == 1 }
            if (loaded == null) {
                ToastUtils.showToast(this@EditPCModelActivity, getString(R.string.loading_failed))
                return@launch
            }
            // Order matters here. totalTime must be set before initializeAudioState reads it.
            // projectReady must be true before page control and playback ask currentRenderInput
            // for input.
            installEditProject(loaded)
            // coerceAtLeast(1) prevents division by zero. With a rate of 0, 250 frames gives 250
            // instead of crashing.
            totalTime = (loaded.computeSceneGroupFpsTotal() / loaded.sceneGroupFpsRate.coerceAtLeast(1))
            initializeAudioState()
            projectReady = true
            binding.next.visibility = android.view.View.VISIBLE
            attachPageControl()
            applyPreviewSize(loaded.width.roundToInt(), loaded.height.roundToInt())
            // Playback starts after a 400 ms delay, and the finishing check is repeated because
            // the page may close in that gap.
            lifecycleScope.launch {
                delay(400)
                if (!isFinishing && !isDestroyed) startInitialPlayback()
            }
        }
    }

    /**
     * Points at the same file that loadImportedPackage makes sure exists before install.
     */
    private fun runtimePreviewImagePath(): String {
        return File(AppConfig.MEDIA_LOCAL_CACHE_ROOT, "template_imageDefault.jpg").absolutePath
    }

    /**
     * Returns null before a project is ready. Both playback and export treat null as "stop".
     */
    override fun currentRenderInput() = if (projectReady) {
        requireEditProject()?.renderEngineInput(
            EditorRenderFallbacks(
                defaultImagePath = runtimePreviewImagePath(),
                normalText = getString(R.string.normal_text)
            )
        )
    } else {
        null
    }

    override fun initializeAudioState() {
        requireEditProject()?.initializeAudioIfAbsent("", totalTime)
    }

    /**
     * Describes the whole timeline as one uncut clip from 0 to totalTime. defaultPath falls back
     * to the template's default music when the audio's default path is missing or blank, and to ""
     * when there is no project.
     */
    override fun getMediaInfo(): MusicMaterial {
        val project = requireEditProject()
        val audio = project?.audioInfo
        return MusicMaterial().apply {
            duration = totalTime
            start = 0
            end = totalTime
            cutDuration = totalTime
            defaultPath = audio?.defaultAudioPath?.takeIf(String::isNotBlank)
                ?: project?.templateDefaultBgMusicPath.orEmpty()
            path = bgMusicPath
        }
    }

    override fun loadMediaResource() {
        // With no ready project or no usable player, the UI is only reset to not playing.
        if (!projectReady || !playerSession.canUsePlayer()) {
            initPlayStateUI(false)
            return
        }
        // The prepare lambda fills this local and onDone reads it; it stays null if prepare
        // produced nothing.
        var preparation: PcPreparation? = null
        // The prepare lambda fills this and onDone reads it. Null means prepare produced
        // nothing.
        prepareForPlayback(
            prepare = { preparation = PcPreparation(prepareCurrentAudio()) },
            onDone = {
                val prepared = preparation ?: return@prepareForPlayback
                val audioPath = acceptPreparedAudio(prepared.audio)
                if (audioPath != null && (mPlayingState || nextPlaybackStartsPaused)) {
                    // Playback starts only when audio was accepted and the page is either playing
                    // or set to start paused. Otherwise the UI is reset.
                    bgMusicPath = audioPath
                    val renderInput = currentRenderInput() ?: return@prepareForPlayback
                    if (!renderPlayer.play(
                            renderInput,
                            ::startTrackedPlayback,
                            loopPlayback = true,
                            startPaused = nextPlaybackStartsPaused
                        )
                    ) {
                        // A false return from play means playback did not start, so the UI is
                        // reset and an error is shown.
                        initPlayStateUI(false)
                        ToastUtils.showToast(this, getString(R.string.loading_failed))
                    }
                } else {
                    initPlayStateUI(false)
                }
            },
            onFailure = { exception ->
                ZZLog.d("PC 播放准备失败: ${exception.message}")
                initPlayStateUI(false)
                ToastUtils.showToast(this, getString(R.string.loading_failed))
            }
        )
    }

    override fun outputMediaResource() {
        // Export is ignored until the project is loaded and page controls are attached.
        if (!projectReady || !isPageControlReady()) return
        // The operation id is captured before cutVideoExit. If another editor operation starts
        // before the callback runs, that callback is dropped.
        val operationId = currentEditorOperation()
        hwPlayer?.cutVideoExit {
            if (!isCurrentEditorOperation(operationId)) {
                return@cutVideoExit
            }
            initPlayStateUI(false)
            exportProgressDialog.show()

            var preparation: PcPreparation? = null
            prepareForExport(
                prepare = { preparation = PcPreparation(prepareCurrentAudio()) },
                onDone = {
                    val prepared = preparation
                    if (prepared == null) {
                        // Missing preparation, rejected audio or missing render input each abort
                        // quietly. Only a failed start or a preparation exception shows an error.
                        abortExportAttempt(showError = false)
                        return@prepareForExport
                    }
                    val audioPath = acceptPreparedAudio(prepared.audio)
                    if (audioPath == null) {
                        abortExportAttempt(showError = false)
                        return@prepareForExport
                    }
                    bgMusicPath = audioPath
                    val renderInput = currentRenderInput()
                    if (renderInput == null) {
                        abortExportAttempt(showError = false)
                        return@prepareForExport
                    }
                    val width = renderInput.width.takeIf { it > 0 } ?: 1920
                    val height = renderInput.height.takeIf { it > 0 } ?: 1080
                    val frameRate = renderInput.frameRate.takeIf { it > 0 } ?: 25
                    val started = renderPlayer.export(
                        renderInput = renderInput,
                        exportRoot = AppConfig.outMediaResourceRoot,
                        watermark = takeIf { App.getInstance().shouldShowWatermark() }?.let {
                            EditorWatermark(
                                appName = getString(com.umeng.umzid.R.string.app_name),
                                iconPath = File(
                                    AppConfig.MEDIA_LOCAL_CACHE_ROOT,
                                    "watermark_icon.png",
                                ).absolutePath,
                                aspect = width.toDouble() / height,
                            )
                        },
                        geometry = {
                            EditorExportGeometry(
                                width = width,
                                height = height,
                                frameRate = frameRate,
                                bitrate = width.toLong() * height * frameRate * 3L / 10L,
                            )
                        },
                        startTracked = ::startTrackedExport,
                    )
                    if (!started) {
                        // renderPlayer.export returned false, so the export attempt ends with an
                        // error message.
                        abortExportAttempt(showError = true)
                    }
                },
                onFailure = { exception ->
                    ZZLog.d("PC 导出准备失败: ${exception.message}")
                    abortExportAttempt(showError = true)
                },
            )
        }
    }

    private fun applyPreviewSize(width: Int, height: Int) {
        // Non-positive sizes leave the preview layout as it is.
        if (width <= 0 || height <= 0) return
        // Pins the watermark panel to the bottom-end corner. The cast assumes the panel sits in a
        // FrameLayout.
        binding.waterMarkPanel.layoutParams =
            (binding.waterMarkPanel.layoutParams as android.widget.FrameLayout.LayoutParams).apply {
                gravity = android.view.Gravity.BOTTOM or android.view.Gravity.END
            }
        // Posting waits for layout, so the measured height is known. If it is still 0, 630 is used
        // instead.
        binding.previewContentLayout.post {
            var contentWidth = SystemUtil.getScreenWidth(this)
            var contentHeight = binding.previewContentLayout.height.takeIf { it > 0 } ?: 630
            // Fits the video inside screen width by content height. Example: screen 1080, height
            // 630, video 1920x1080 gives ratio 1.78 and heightByWidth 608, which fits, so the
            // result is 1080x608. A 1080x1920 video gives heightByWidth 1920, which is too tall,
            // so the width becomes round(630 × 0.5625) = 354 and the result is 354x630.
            val ratio = width.toFloat() / height
            val heightByWidth = (contentWidth / ratio).roundToInt()
            if (heightByWidth > contentHeight) {
                contentWidth = (contentHeight * ratio).roundToInt()
            } else {
                contentHeight = heightByWidth
            }
            binding.previewContentLayout.layoutParams =
                binding.previewContentLayout.layoutParams.apply {
                    // Keeps both sides at least 1 pixel even after rounding.
                    this.width = contentWidth.coerceAtLeast(1)
                    this.height = contentHeight.coerceAtLeast(1)
                }
            binding.videoPlayerView.updatePCRealLayoutParams(
                contentWidth.coerceAtLeast(1),
                contentHeight.coerceAtLeast(1)
            )
        }
    }

    private fun checkPermissions() {
        // If access is already granted the service starts now; otherwise the flow continues in
        // onRequestPermissionsResult.
        if (checkStoragePermissions(this)) startTransferService()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any single denial opens the settings dialog. An empty result array has no denial, so it
        // starts the service.
        if (grantResults.any { it == PackageManager.PERMISSION_DENIED }) {
            showPermissionsDialog()
        } else {
            startTransferService()
        }
    }

    private fun showPermissionsDialog() {
        if (isFinishing || isDestroyed) return
        PermissionDialogFactory.build(
            getString(R.string.tip),
            getString(R.string.tip_to_setting_permission_msg),
            getString(R.string.to_setting),
            getString(R.string.no_current)
        )
            .setMaskColor(getColor(R.color.black50))
            .setCancelTextInfo(TextInfo().setFontColor(getColor(R.color.gray_normal)))
            .setOkButton { dialog, _ ->
                if (dialog.okButton == getString(R.string.text_refresh)) {
                    dialog.dismiss()
                    checkPermissions()
                } else {
                    PermissionsPageUtils(this).jumpPermissionPage()
                    dialog.setOkButton(getString(R.string.text_refresh))
                }
                true
            }
            .setCancelButton { dialog, _ ->
                dialog.dismiss()
                // Declining leaves the page, because nothing can be imported without storage
                // access.
                finish()
                false
            }
            .setCancelable(false)
            .show(this)
    }

    private fun startTransferService() {
        // Without a network, a toast is shown and no address is displayed. The service is also not
        // started.
        if (!NetWorkUtils.isTrueNetworkAvailable(this)) {
            ToastUtils.showToast(
                this,
                getString(R.string.tip_current_no_network)
            )
            return
        }
        // The address shown and copied is built from the device's Wi-Fi IP and the fixed port
        // given here.
        val address = getString(R.string.http_address, WifiUtils.getDeviceIpAddress(), 50224)
        binding.pcImportAddress.text = address
        WebService.start(this)
    }

    private fun copyTransferAddress() {
        val address = binding.pcImportAddress.text?.toString().orEmpty()
        // Before the service starts, the address text is empty, so nothing is copied.
        if (address.isEmpty()) return
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("PC import address", address))
        Toast.makeText(
            this,
            getString(R.string.copy_success),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Wraps the prepared audio so the prepare lambda can hand it to onDone through a nullable
     * local.
     */
    private data class PcPreparation(val audio: PreparedAudio)
}
