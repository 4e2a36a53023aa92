/*
 * Shared base for the video editor screens. It owns the player's surface callbacks, preview
 * sizing, fullscreen switching, the tab pager, and the save, export and playback-rebuild flows,
 * while subclasses supply media loading, render input and fragments through abstract hooks. Back,
 * save, export and timeline rebuild call beginEditorOperation and pass the returned generation
 * into asynchronous player-exit callbacks, which drop their work if a newer operation has started.
 * Background work runs in three preparation slots (playback, export and save), and a completion
 * runs only if its handle is still the one in its slot. End-of-play and export results from the
 * player listener reach the UI only while the render request tracker still holds the request and
 * the page is resumed. Timeline edits go through a set of rebuild flags: the player exits, a
 * paused session restarts, and playback seeks back to the saved progress.
 */
package com.pelrenor.activity.editor

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2

import com.cyvenix.ffmpegmediacodechw.ZZVideoHWPlayer
import com.cyvenix.ffmpegmediacodechw.listener.ZZMeidaPalyerListener
import com.cyvenix.ffmpegmediacodechw.music.MusicUtil
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivityModelEditBinding
import com.pelrenor.App
import com.pelrenor.activity.EditorPlayerSession
import com.pelrenor.activity.EditorRenderRequest
import com.pelrenor.activity.EditorRenderRequestTracker
import com.pelrenor.activity.EditorRenderRequestType
import com.pelrenor.activity.VideoPreviewGeometry
import com.pelrenor.activity.VideoPreviewGeometryResolver
import com.pelrenor.activity.VipActivity
import com.pelrenor.base.BaseActivity
import com.pelrenor.bean.TabEntity
import com.pelrenor.bean.ZZVideoAlbumModel
import com.pelrenor.draft.DraftRepository
import com.pelrenor.draft.DraftSaveOptions
import com.pelrenor.editor.EditorTemporaryFiles
import com.pelrenor.editor.model.EditorAudioPreparationRequest
import com.pelrenor.editor.model.EditorRenderInput
import com.pelrenor.editor.model.VideoEditAudioModel
import com.pelrenor.editor.model.VideoEditAudioRenderMode
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.fragment.MusicMaterialFragment
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.HttpProxy
import com.pelrenor.util.DeviceDimensionsManager
import com.pelrenor.util.FileUtil
import com.pelrenor.util.MediaPrepUtil
import com.pelrenor.util.MediaProgressDialog
import com.pelrenor.util.PreparationHandle
import com.pelrenor.util.SaveAndShareNavigator
import com.pelrenor.util.ToastUtils
import com.pelrenor.util.UIUtils
import com.pelrenor.view.EditorExitSavePopup

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import log.ZZLog

/**
 * Returns, in input order, the names whose file under root is not a non-empty regular file. For
 * example, if root holds a.bin at 0 bytes and b.bin at 12 bytes, then [a.bin, b.bin, c.bin] gives
 * [a.bin, c.bin]. Empty input gives an empty list.
 */
fun missingEditorRuntimeAssets(
    root: File,
    assetNames: Iterable<String>,
): List<String> = assetNames.filterNot { assetName ->
    val asset = File(root, assetName)
    asset.isFile && asset.length() > 0L
}

/** 根据全屏状态与视频、屏幕方向决定全屏切换动作。 */
fun editorFullscreenAction(
    isFullscreen: Boolean,
    isLandscapeVideo: Boolean,
    isLandscapeScreen: Boolean,
): EditorFullscreenAction = when {
    // Branches are checked in order, and the screen orientation matters only in fullscreen.
    // Outside fullscreen, a landscape video requests rotation and any other video enlarges in
    // place. In fullscreen, only a landscape video on a landscape screen rotates back, so a
    // landscape video shown fullscreen on a portrait screen falls through to EXIT_IN_PLACE.
    !isFullscreen && isLandscapeVideo -> EditorFullscreenAction.ROTATE_TO_LANDSCAPE
    !isFullscreen -> EditorFullscreenAction.ENTER_IN_PLACE
    isFullscreen && isLandscapeVideo && isLandscapeScreen -> EditorFullscreenAction.ROTATE_TO_PORTRAIT
    else -> EditorFullscreenAction.EXIT_IN_PLACE
}

/**
 * 编辑器页面基类。
 *
 * 管理播放器 surface、预览区、全屏切换、保存/导出流程与资源/音乐分页装配；
 * 各编辑页的差异通过抽象钩子实现。
 */
abstract class BaseEditorActivity : BaseActivity(), SurfaceHolder.Callback, EditorHost {

    private companion object {
        /** Surface 保活开关。 */
        const val SURFACE_KEEP_ALIVE_ENABLED = true
    }

    protected lateinit var binding: ActivityModelEditBinding
    protected lateinit var adGate: EditorAdGate

    /**
     * Set by attachPageControl to the default background image in the local media cache; being
     * lateinit, it throws if read before that call.
     */
    protected lateinit var bgPath: String

    /**
     * Tab titles for the tab bar, added material first and music second, the same order as the
     * factories given to EditorTabPagerAdapter.
     */
    private val menus = ArrayList<CustomTabEntity>()
    protected lateinit var tabPagerAdapter: EditorTabPagerAdapter

    /**
     * Shared player obtained in initShell; calls on it mostly use ?., so those paths do nothing
     * when it is null.
     */
    protected var hwPlayer: ZZVideoHWPlayer? = null

    // 全屏特殊页面布局缓存高度
    private var cacheHeight = 630
    /**
     * True between activateFullscreen and exitFullscreen; back handling, the fullscreen toggle and
     * the posted default sizing all branch on it.
     */
    protected var fullScreen = false
    // 初始化期间标记
    protected var initLoading = false
    /**
     * Last tab picked in the tab bar; attachPageControl applies it to the pager when the adapter
     * is installed.
     */
    private var currentPostion = 0
    // 当前播放状态
    protected var mPlayingState = false
    /**
     * Each of the three slots is cancelled and replaced by its own prepareFor call, and a
     * completion is ignored unless its handle is identical to the one stored here.
     */
    private var exportPreparation: PreparationHandle? = null
    private var playbackPreparation: PreparationHandle? = null
    private var savePreparation: PreparationHandle? = null
    /**
     * Created in initShell with a cancel action; isExportOperationRunning counts it as a running
     * export while it is showing, even after export preparation has finished.
     */
    protected lateinit var exportProgressDialog: MediaProgressDialog
    /**
     * Non-null only from the start of saveProject until finishSave or teardown dismisses and
     * clears it.
     */
    private var saveProgressDialog: MediaProgressDialog? = null

    protected var bgMusicPath: String? = null
    /**
     * When set, its id is passed to DraftRepository.save as the existing draft id.
     */
    protected var draftRecord: ZZVideoAlbumModel? = null
    protected lateinit var editProject: VideoEditProjectModel

    /**
     * Aspect used for preview sizing and the fullscreen decision; it stays at 16:9 until
     * installEditProject resolves the project's width and height.
     */
    private var previewGeometry = VideoPreviewGeometry(16, 9)

    /**
     * Given a lambda rather than the player, so it reads whatever hwPlayer holds at the time of
     * each use.
     */
    internal val renderPlayer = EditorRenderPlayer { hwPlayer }
    /**
     * Most player calls are guarded by canUsePlayer, and the surface callbacks and final cleanup
     * go through this session.
     */
    internal val playerSession = EditorPlayerSession.begin()
    /**
     * Opens one request per playback or export render; invalidate makes every outstanding request
     * stale, so late listener callbacks are dropped.
     */
    private val renderRequestTracker = EditorRenderRequestTracker()
    private var previousOrientation = 0
    /**
     * Latest playback position as a fraction of the total length (the seek bars show it times
     * 100), kept so that rebuilds can restore it.
     */
    private var lastPlaybackProgress = 0.0
    /**
     * Position to seek to once the next playback request is accepted; startTrackedRender uses it
     * and clears it, and null means starting from frame zero.
     */
    private var rebuildRestoreProgress: Double? = null
    /**
     * True only during a drag that began with a live player; listener progress is ignored
     * meanwhile, so the thumb is not pulled back.
     */
    private var seekBarTouching = false
    /**
     * Records whether playback was running at drag start, so the music resumes on release only in
     * that case.
     */
    private var isPlayingBeforeSeekDrag = false
    /**
     * Kept so that onDestroy can detach exactly this listener from the player instance returned by
     * getInstance.
     */
    private var playerListenerForClear: ZZMeidaPalyerListener? = null
    /** 编辑器临时文件的归属标识。 */
    private var temporaryFilesOwner = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Token that marks this editor's temporary files; onDestroy passes it back when clearing
        // them.
        temporaryFilesOwner = EditorTemporaryFiles.prepareForEditor(this)
        setStatusBarFullTransparent()
        binding = ActivityModelEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // The gate calls this lambda when the user stays on the page after the VIP dialog, which
        // brings back a paused preview.
        adGate = EditorAdGate(this) { rebuildPlaybackPausedIfNeeded() }
        // initShell runs before the rewarded-ad load and the subclass hook, so the binding, player
        // and listeners already exist when onPageCreated runs.
        initShell()
        adGate.loadRewardedAd()
        onPageCreated()
    }

    override fun onDestroy() {
        // Read before super.onDestroy. Temporary files are deleted only when the activity is
        // really finishing, not when it is recreated for a configuration change.
        val deleteTemporaryFiles = isFinishing && !isChangingConfigurations
        // Starting a new generation first makes pending exit callbacks and render requests from
        // this instance stale before teardown.
        beginEditorOperation()
        cancelAllPreparations()
        editorExitSavePopup.dismissImmediately()
        saveProgressDialog?.dismiss()
        saveProgressDialog = null
        super.onDestroy()
        // The listener stored in listener() is removed explicitly, so the shared player no longer
        // calls back into this activity.
        playerListenerForClear?.let { listener ->
            hwPlayer?.clearPalyerListener(listener)
        }
        // 页面销毁后不再重新挂接 surface。
        hwPlayer?.cutVideoEnableSurfaceReattach(false)
        // Final cleanup is requested with no completion, so nothing here waits for it to finish.
        requestFinalPlayerCleanup()
        if (deleteTemporaryFiles) {
            EditorTemporaryFiles.clearAfterEditor(this, temporaryFilesOwner)
        }
    }

    /**
     * 请求当前编辑器会话的终态清理。
     *
     * @param onComplete 可选的完成回调。
     */
    protected fun requestFinalPlayerCleanup(onComplete: (() -> Unit)? = null) {
        // The session receives the current player, a lambda that destroys the render player, and
        // the optional completion.
        playerSession.requestFinalCleanup(hwPlayer, { renderPlayer.destroy() }, onComplete)
    }

    private fun initShell() {
        // Cancelling the export dialog starts a new operation, cancels export preparation, runs
        // the subclass hook and exits the player. The paused preview is rebuilt only if no newer
        // operation began during the exit.
        exportProgressDialog = MediaProgressDialog.export(this) {
            val operation = beginEditorOperation()
            cancelExportPreparation()
            onExportCancelled()
            hwPlayer?.cutVideoExit {
                if (isCurrentEditorOperation(operation)) {
                    rebuildPlaybackPausedIfNeeded()
                }
            }
        }
        // Stays true until the first surfaceCreated, which then calls onFirstSurfaceReady;
        // onResume skips its rebuild while the flag is set.
        initLoading = true
        // 请求 vip 信息后刷新水印
        HttpProxy.getInstance().getVipInfoAPI { isVip ->
            App.getInstance().setIsInVip(isVip)
            // runOnUiThread puts the watermark update on the UI thread, whichever thread delivers
            // the VIP result.
            runOnUiThread { initVipView() }
        }

        // 获取播放器单例
        hwPlayer = ZZVideoHWPlayer.getInstance()
        // Surface reattach stays enabled for the editor's lifetime and is turned off again in
        // onDestroy.
        hwPlayer?.cutVideoEnableSurfaceReattach(true)
        // Subclass setup runs before the preview height is cached and before the listeners and the
        // surface callback are registered.
        initializeEditor()
        // 记录初始缓存高度，方便切横竖方向
        cacheHeight = binding.previewContentLayout.layoutParams.height
        fullScreen = false
        // 初始化监听
        listener()
        // 添加视频画面
        binding.videoPlayerView.holder.addCallback(this)
        // 拖动进度条，seek跳转
        binding.progress.setOnSeekBarChangeListener(progressSeekListener)
        // Both seek bars share one listener, which mirrors a drag onto the other bar.
        binding.progressOut.setOnSeekBarChangeListener(progressSeekListener)
    }

    /** 按 VIP 态刷新水印显隐与点击跳转。 */
    protected fun initVipView() {
        // Recomputed on every resume, so a VIP change made on another screen shows up when the
        // user returns.
        binding.waterMarkPanel.visibility = if (App.getInstance().shouldShowWatermark()) View.VISIBLE else View.GONE
        binding.waterMarkPanel.setOnClickListener {
            // Invalidating first stops any end-of-play or export callback from the exiting session
            // from being delivered. The VIP page opens only after the player has exited.
            renderRequestTracker.invalidate()
            hwPlayer?.cutVideoExit {
                initPlayStateUI(false)
                startActivity(Intent(this, VipActivity::class.java))
                overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        initVipView()
        // 首次初始化完成后才重建暂停态播放。
        if (!initLoading) rebuildPlaybackPausedIfNeeded()
    }

    /** 把缺失的编辑器运行时资源从 assets 复制到本地缓存，复制失败时抛出异常。 */
    fun ensureEditorRuntimeAssets(vararg assetNames: String) {
        // Only assets found missing or empty are copied. Each copy is checked afterwards, and
        // error() throws IllegalStateException naming the first asset still missing or empty,
        // which leaves the assets after it uncopied.
        val localRoot = File(AppConfig.MEDIA_LOCAL_CACHE_ROOT)
        missingEditorRuntimeAssets(localRoot, assetNames.asIterable()).forEach { assetName ->
            val copied =
                FileUtil.copeAssetFileToSDFile(applicationContext, assetName, localRoot.absolutePath)
            val copiedFile = File(localRoot, assetName)
            if (!copied || !copiedFile.isFile || copiedFile.length() <= 0L) {
                error("编辑器资源复制失败: $assetName")
            }
        }
    }

    /** 初始化子类物料 Fragment 与 ViewPager2 装配。 */
    protected fun attachPageControl(enableHorizontalSwipe: Boolean = true) {
        // 默认背景图片路径
        bgPath = AppConfig.MEDIA_LOCAL_CACHE_ROOT + File.separator + "template_imageDefault.jpg"

        // Tabs are appended material first and music second, matching the factory order passed to
        // the adapter below.
        menus.add(TabEntity(getString(R.string.model_resource_tile)))
        menus.add(TabEntity(getString(R.string.model_bg_music_tile)))
        tabPagerAdapter = EditorTabPagerAdapter(this, ::createMaterialFragment, ::createMusicFragment)
        binding.menuTab.setTabData(menus)
        // Assigning the same index again after the tab bar has laid out re-applies its selection
        // state.
        binding.menuTab.post {
            binding.menuTab.currentTab = binding.menuTab.currentTab
        }

        // With two pages, a limit of 2 keeps the page that is not shown alive as well.
        binding.menuViewPage.offscreenPageLimit = 2
        // Subclasses can turn off swiping; tab taps still switch pages through the tab listener.
        binding.menuViewPage.isUserInputEnabled = enableHorizontalSwipe
        binding.menuViewPage.adapter = tabPagerAdapter
        binding.menuViewPage.currentItem = currentPostion
    }

    protected fun isPageControlReady(): Boolean = ::tabPagerAdapter.isInitialized

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive before attachPageControl has run are dropped.
        val pagerAdapter = if (isPageControlReady()) tabPagerAdapter else return
        // RESULT_OK 转发给音乐面板以外的面板；音乐面板只接收其专属回传。
        if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK goes to every page except the music page. The music page receives only the
            // request 9 / result 10 pair with non-null data. Any other result reaches no page.
            pagerAdapter.getFragments()
                .filterNot { it is MusicMaterialFragment }
                .forEach { it.onActivityResult(requestCode, resultCode, data) }
        } else if (resultCode == 10 && requestCode == 9 && data != null) {
            pagerAdapter.getFragments()
                .filterIsInstance<MusicMaterialFragment>()
                .forEach { it.onActivityResult(requestCode, resultCode, data) }
        }
    }

    override fun onPause() {
        // Captured before anything is cancelled, because cancelling export preparation changes
        // what isExportOperationRunning reports.
        val exportWasRunning = isExportOperationRunning()
        // Bumps the generation directly instead of calling beginEditorOperation. This voids render
        // requests and stale exit callbacks, but keeps the timeline rebuild flags unless a
        // rebuild-owned preparation is cancelled next.
        editorOperationGeneration += 1
        renderRequestTracker.invalidate()
        cancelPlaybackPreparation()
        // 暂时离开前台且播放器存活时只暂停，保留播放会话。
        if (!exportWasRunning && !isFinishing && playerSession.canUsePlayer()
            && hwPlayer?.cutPlayerAlive() == true
        ) {
            // Fast path for a short trip away: video and music pause while the player stays alive.
            // mPlayingState is left unchanged, so a later surfaceCreated resumes playback if it
            // was playing.
            hwPlayer?.cutVideoPausePlayback()
            MusicUtil.pause()
            super.onPause()
            return
        }
        // Otherwise the session ends. During an export, the export is abandoned and a paused
        // preview is requested if no newer operation starts during the exit; without an export,
        // the controls just switch to paused.
        if (playerSession.canUsePlayer()) {
            if (exportWasRunning) {
                cancelExportPreparation()
                exportProgressDialog.dismiss()
                val exitGeneration = editorOperationGeneration
                hwPlayer?.cutVideoExit {
                    if (isCurrentEditorOperation(exitGeneration)) rebuildPlaybackPausedIfNeeded()
                }
            } else {
                hwPlayer?.cutVideoExit { initPlayStateUI(false) }
            }
        }
        super.onPause()
    }

    override fun onStop() {
        // onStop always abandons any export and hides its dialog, even when playback is kept.
        val exportWasRunning = isExportOperationRunning()
        renderRequestTracker.invalidate()
        cancelExportPreparation()
        exportProgressDialog.dismiss()
        super.onStop()
        // After super, the method stops here if the session may no longer use the player.
        if (!playerSession.canUsePlayer()) return
        // 短暂不可见且播放器存活时保留播放会话；结束或导出中则退出播放。
        val canKeepPlaying = !isFinishing && !exportWasRunning && hwPlayer?.cutPlayerAlive() == true
        // canKeepPlaying repeats the onPause fast-path test. Otherwise the player exits and a
        // paused preview is requested once the exit completes.
        if (canKeepPlaying) return
        hwPlayer?.cutVideoExit { rebuildPlaybackPausedIfNeeded() }
    }

    override fun onBackPressed() {
        // Back is handled in priority order: close the exit popup, leave fullscreen, ignore while
        // saving or exporting, finish directly when nothing changed, and otherwise stop the player
        // and show the popup.
        if (editorExitSavePopup.isShowing) {
            editorExitSavePopup.dismiss()
            return
        }
        if (fullScreen) {
            leaveFullscreen()
            return
        }
        if (isSaveOperationRunning() || isExportOperationRunning()) return
        if (!hasUnsavedChanges()) {
            finishEditor()
            return
        }
        //退出提示框
        val operation = beginEditorOperation()
        // The popup appears only after the player exits and only if this operation is still
        // current. Its callbacks are save, finish without saving and stay, where stay rebuilds the
        // paused preview.
        stopForOperation(operation) {
            editorExitSavePopup.show(
                binding.back,
                ::requestSaveFromUi,
                ::finishEditor,
                ::rebuildPlaybackPausedIfNeeded,
            )
        }
    }

    /** 事件初始化 */
    private fun listener() {
        // The fullscreen-only controls start hidden; activateFullscreen shows them.
        binding.backFullScreen.visibility = View.GONE
        // 全屏底部控制栏
        binding.layoutBottom.visibility = View.GONE
        // 退出全屏
        binding.backFullScreen.setOnClickListener {
            // Both back buttons go through onBackPressed, so in fullscreen a press leaves
            // fullscreen before it could open the exit popup.
            onBackPressed()
        }
        // 退出页面，提示对话框
        binding.back.setOnClickListener {
            onBackPressed()
        }
        // 保存当前操作
        binding.save.setOnClickListener {
            requestSaveFromUi()
        }
        // 渲染视频，传到下一个页面
        binding.next.setOnClickListener {
            // Export is refused while the pager is missing or a save or export is already running.
            if (!ensurePageControlReady() || isSaveOperationRunning() || isExportOperationRunning()) return@setOnClickListener
            val operation = beginEditorOperation()
            // The ad gate may stop the player and show a dialog first. When it allows export, the
            // generation check drops the request if another operation started meanwhile.
            adGate.runGated(isTemplatePro(), { stopForOperation(operation, it) }) {
                if (!isCurrentEditorOperation(operation)) return@runGated
                cancelPlaybackPreparation()
                // 导出当前工程
                outputMediaResource()
            }
        }
        // 全屏点击按钮（横向展示）
        val toggleFullscreen = View.OnClickListener {
            // The rotation actions only request an orientation; handleConfigurationChange then
            // enters or exits fullscreen once the configuration actually changes.
            when (currentFullscreenAction()) {
                EditorFullscreenAction.ENTER_IN_PLACE -> activateFullscreen()
                EditorFullscreenAction.ROTATE_TO_LANDSCAPE ->
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                EditorFullscreenAction.EXIT_IN_PLACE -> exitFullscreen()
                EditorFullscreenAction.ROTATE_TO_PORTRAIT ->
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        binding.fullScreenBtn.setOnClickListener(toggleFullscreen)
        binding.fullScreenBtnOut.setOnClickListener(toggleFullscreen)
        // 视频画面点击事件
        binding.videoPlayerView.setOnClickListener { PlayOrPauseMethod() }
        // 点击播放/暂停
        binding.playBtn.setOnClickListener { PlayOrPauseMethod() }
        binding.startBtn.setOnClickListener { PlayOrPauseMethod() }
        binding.startOutBtn.setOnClickListener { PlayOrPauseMethod() }
        // 底部tab菜单点击监听
        binding.menuTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                currentPostion = position
                binding.menuViewPage.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        // 切换viewpage，顶部tab跟随滑动
        binding.menuViewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Mirrors swipes in the pager onto the tab bar.
                binding.menuTab.currentTab = position
            }
        })

        // 媒体工程播放进度监听
        val palyerListener = object : ZZMeidaPalyerListener {
            // 播放过程，更新进度条和时间显示
            override fun onTimeProgressDidChange(timeProgress: Double) {
                runOnUiThread {
                    // Ignored during a drag, so player progress does not fight the user's thumb.
                    if (seekBarTouching) return@runOnUiThread
                    // timeProgress is a fraction of the total length; for example, 0.375 becomes
                    // 37 on both bars after toInt truncation.
                    val progressPercent = (timeProgress * 100).toInt()
                    refreshCurrentTimeText(timeProgress)
                    lastPlaybackProgress = timeProgress
                    binding.progress.progress = progressPercent
                    binding.progressOut.progress = progressPercent
                }
            }

            // 导出过程，更新导出进度
            override fun onExportTimeProgressDidChange(timeProgress: Double) {
                runOnUiThread {
                    // Updates only while the export dialog is up, so progress that arrives after a
                    // cancel or dismiss is dropped.
                    if (!exportProgressDialog.isShowing) return@runOnUiThread
                    exportProgressDialog.setProgress((timeProgress * 100).toInt())
                }
            }

            // 播放到结尾
            override fun onRenderPlayToEndComplete() {
                ZZLog.d("onRenderPlayToEndComplete")
                // The current playback request is read where the callback arrives; if none is
                // outstanding, the event is ignored.
                val request = renderRequestTracker.current(EditorRenderRequestType.PLAYBACK) ?: return
                runOnUiThread {
                    if (!canDeliverRenderRequest(request)) return@runOnUiThread
                    val player = hwPlayer ?: return@runOnUiThread
                    player.cutVideoExit {
                        // Checked again after the asynchronous exit, since the page may have
                        // paused meanwhile. Only when complete() accepts the request does the
                        // preview restart from the first frame, which makes playback loop.
                        if (!canDeliverRenderRequest(request) || !renderRequestTracker.complete(request)) return@cutVideoExit
                        binding.current.text = "00:00"
                        binding.currentOut.text = "00:00"
                        // 修改播放按钮图标
                        initPlayStateUI(true)
                        startPlaybackFromBeginning()
                    }
                }
            }

            // 导出到结尾
            override fun onRenderExportToEndComplete(exportVideoPath: String) {
                ZZLog.d("onRenderExportToEndComplete：$exportVideoPath")
                // Uses the same two checks as end of playback: deliverable before the exit, then
                // deliverable and completable after it. Then the result screen opens with the
                // exported path.
                val request = renderRequestTracker.current(EditorRenderRequestType.EXPORT) ?: return
                runOnUiThread {
                    if (!canDeliverRenderRequest(request)) return@runOnUiThread
                    hwPlayer?.cutVideoExit {
                        if (!canDeliverRenderRequest(request) || !renderRequestTracker.complete(request)) return@cutVideoExit
                        onExportSucceeded()
                        binding.current.text = "00:00"
                        binding.currentOut.text = "00:00"
                        // 修改播放按钮图标
                        initPlayStateUI(false)
                        exportProgressDialog.dismiss()
                        openExportResult(exportVideoPath)
                    }
                }
            }

            override fun onRenderExportFailed() {
                // Failure needs no player exit: the request is completed, the dialog closed, an
                // error toast shown and a paused preview requested.
                val request = renderRequestTracker.current(EditorRenderRequestType.EXPORT) ?: return
                runOnUiThread {
                    if (!canDeliverRenderRequest(request) || !renderRequestTracker.complete(request)) return@runOnUiThread
                    exportProgressDialog.dismiss()
                    initPlayStateUI(false)
                    ToastUtils.showToast(this@BaseEditorActivity, getString(R.string.loading_failed))
                    rebuildPlaybackPausedIfNeeded()
                }
            }
        }
        // 底层视频播放器，设置监听，回调进度
        playerListenerForClear = palyerListener
        // Registered on the shared player; onDestroy removes it through playerListenerForClear.
        hwPlayer?.setPalyerListener(palyerListener)
    }

    /**
     * 跳转导出结果页，并带上导出 VIP 状态。
     */
    protected open fun openExportResult(exportVideoPath: String) {
        SaveAndShareNavigator.open(this, exportVideoPath, exportVipState())
    }

    /** 结果页使用的导出 VIP 状态。 */
    protected abstract fun exportVipState(): Boolean

    /**
     * Generation counter for user operations; asynchronous callbacks capture a value and compare
     * it through isCurrentEditorOperation.
     */
    private var editorOperationGeneration = 0L

    private fun beginEditorOperation(): Long {
        // For example, generation 4 becomes 5 and 5 is returned, so an exit callback holding 4 is
        // now stale. Starting an operation also voids render requests and drops any timeline
        // rebuild in progress.
        editorOperationGeneration += 1
        renderRequestTracker.invalidate()
        abandonTimelineRebuildEligibility()
        return editorOperationGeneration
    }

    /** 装载编辑工程：按工程尺寸计算预览几何并通知工程已就绪。 */
    protected fun installEditProject(project: VideoEditProjectModel) {
        // The preview geometry is recomputed from the project size before the preview is resized
        // through onPortraitPreviewRestored, and the unsaved flag is reset for the new project.
        editProject = project
        previewGeometry = VideoPreviewGeometryResolver.resolve(project.width, project.height)
        hasUnsavedProjectChanges = false
        onPortraitPreviewRestored()
        // The key equals EDITOR_PROJECT_READY_RESULT; listeners on the fragment manager receive an
        // empty bundle.
        supportFragmentManager.setFragmentResult("editor_project_ready", Bundle())
    }

    /**
     * Returns null until installEditProject runs, so callers can ask early without hitting the
     * lateinit exception.
     */
    override fun requireEditProject(): VideoEditProjectModel? = if (::editProject.isInitialized) editProject else null

    protected fun hasEditProject(): Boolean = ::editProject.isInitialized

    protected fun currentEditorOperation(): Long = editorOperationGeneration

    /**
     * Also false once the activity is finishing or destroyed, so callbacks that check it skip
     * their work on a closing page.
     */
    protected fun isCurrentEditorOperation(operation: Long): Boolean =
        operation == editorOperationGeneration && !isFinishing && !isDestroyed

    /**
     * True while export preparation is in flight and also while the dialog is shown during the
     * render itself.
     */
    private fun isExportOperationRunning(): Boolean =
        exportPreparation != null || exportProgressDialog.isShowing

    internal fun requestSaveFromUi() {
        if (!ensurePageControlReady() || isSaveOperationRunning() || isExportOperationRunning()) return
        val operation = beginEditorOperation()
        // The gate may already have stopped the player. The inner stopForOperation still waits for
        // an exit and the generation check before saveResource runs.
        adGate.runGated(isTemplatePro(), { stopForOperation(operation, it) }) {
            stopForOperation(operation) { saveResource() }
        }
    }

    internal fun finishEditor() {
        // Teardown mirrors onDestroy, except that the export dialog is dismissed only if initShell
        // has already created it.
        beginEditorOperation()
        cancelAllPreparations()
        editorExitSavePopup.dismissImmediately()
        saveProgressDialog?.dismiss()
        saveProgressDialog = null
        if (::exportProgressDialog.isInitialized) exportProgressDialog.dismiss()
        // The activity closes through super.onBackPressed only after player cleanup completes.
        // Calling this class's onBackPressed instead would run the popup logic again.
        requestFinalPlayerCleanup(::finishAfterPlayerExit)
    }

    private fun finishAfterPlayerExit() {
        super.onBackPressed()
    }

    private fun ensurePageControlReady(): Boolean {
        if (isPageControlReady()) return true
        initPlayStateUI(false)
        ToastUtils.showToast(this, getString(R.string.loading_failed))
        return false
    }

    /**
     * With no player, the action runs at once if the operation is still current, and the controls
     * are not reset. Otherwise it runs after the player exits, right after the controls switch to
     * paused.
     */
    private fun stopForOperation(operation: Long, andThen: () -> Unit) {
        cancelPlaybackPreparation()
        val player = hwPlayer
        if (player == null) {
            if (isCurrentEditorOperation(operation)) andThen()
            return
        }
        player.cutVideoExit {
            if (!isCurrentEditorOperation(operation)) return@cutVideoExit
            initPlayStateUI(false)
            andThen()
        }
    }

    /**
     * 页面处于 RESUMED 时发起首播；已在播放时直接返回 true。
     */
    fun startInitialPlayback(): Boolean {
        // Returns false with no side effects when the page is not resumed; otherwise it returns
        // PlayOrPauseMethod's result.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return false
        if (mPlayingState) return true
        return PlayOrPauseMethod()
    }

    /** 从第一帧开始播放。 */
    protected fun startPlaybackFromBeginning() {
        // A fresh start from frame zero: clears the paused-start flag and any pending seek-back,
        // and ends a timeline rebuild session.
        nextPlaybackStartsPaused = false
        rebuildRestoreProgress = null
        abandonTimelineRebuildEligibility()
        // When neither the player nor its EGL context is alive, the holder's current surface is
        // handed to the player again before loading; a null surface skips this.
        val surfaceAttached = hwPlayer?.cutPlayerAlive() == true
            || hwPlayer?.cutPlayEglContextAlive() == true
        if (!surfaceAttached) {
            binding.videoPlayerView.holder.surface?.let { hwPlayer?.surfaceCreated(it) }
        }
        loadMediaResource()
    }

    /** 从第一帧加载并停在暂停态。 */
    protected fun startPlaybackPausedAtBeginning() {
        // Unlike the playing variant, this keeps rebuildRestoreProgress, so startTrackedRender can
        // seek back once the paused session is accepted.
        nextPlaybackStartsPaused = true
        initPlayStateUI(false)
        loadMediaResource()
    }

    /** 下一次播放是否以暂停态开始。 */
    protected var nextPlaybackStartsPaused = false

    /** 播放/暂停按钮点击处理 */
    protected fun PlayOrPauseMethod(): Boolean {
        // 播放器不可用或页面不在前台时不响应。
        if (!playerSession.canUsePlayer() ||
            !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) return false
        if (!ensurePageControlReady()) return false
        // There are four cases. Playing with a live player pauses; playing with a dead player
        // cancels and exits; paused with a live player resumes; paused with a dead player marks
        // playing and loads from the first frame.
        if (mPlayingState) {
            if (hwPlayer?.cutPlayerAlive() == true) {
                hwPlayer?.cutVideoPausePlayback()
                MusicUtil.pause()
                initPlayStateUI(false)
            } else {
                // With no live player there is nothing to pause, so outstanding render results are
                // voided before the exit and cannot restart playback.
                renderRequestTracker.invalidate()
                cancelPlaybackPreparation()
                hwPlayer?.cutVideoExit {
                    initPlayStateUI(false)
                }
            }
        } else {
            if (hwPlayer?.cutPlayerAlive() == true) {
                hwPlayer?.cutVideoResumePlayback()
                MusicUtil.resume()
                initPlayStateUI(true)
            } else {
                cancelPlaybackPreparation()
                // The UI switches to playing before loading, so a second tap during preparation
                // takes the playing branch and cancels it.
                initPlayStateUI(true)
                startPlaybackFromBeginning()
            }
        }
        // True means the tap was handled, whichever of the four branches ran.
        return true
    }

    /** 播放按钮UI初始化 */
    protected fun initPlayStateUI(isPlaying: Boolean) {
        // Within this class, only this method writes mPlayingState, which keeps the flag and the
        // icons in step.
        mPlayingState = isPlaying
        if (!mPlayingState) {
            binding.playBtn.visibility = View.VISIBLE
            binding.startBtn.setImageResource(R.mipmap.play_white_icon)
            binding.startOutBtn.setImageResource(R.mipmap.play_white_icon)
        } else {
            binding.playBtn.visibility = View.GONE
            binding.startBtn.setImageResource(R.mipmap.pause_white_icon)
            binding.startOutBtn.setImageResource(R.mipmap.pause_white_icon)
        }
    }

    override fun stopVideoPlay() {
        if (!playerSession.canUsePlayer()) return
        // Unlike pauseVideoPlay, this ends the session: render requests are voided, preparation is
        // cancelled and the player exits.
        renderRequestTracker.invalidate()
        cancelPlaybackPreparation()
        hwPlayer?.cutVideoExit {
            // 同步更新暂停UI
            initPlayStateUI(false)
        }
    }

    override fun pauseVideoPlay() {
        if (!playerSession.canUsePlayer()) return
        // Pausing needs a live player; without one this does nothing, even if the UI shows
        // playing.
        if (hwPlayer?.cutPlayerAlive() != true) return
        if (mPlayingState) {
            hwPlayer?.cutVideoPausePlayback()
            MusicUtil.pause()
            initPlayStateUI(false)
        }
    }

    /** 先暂停播放，再跳到指定槽位的中心位置。 */
    override fun seekToSlotCenter(sceneIdentifier: String, renderMapKey: String) {
        if (!playerSession.canUsePlayer()) return
        if (hwPlayer?.cutPlayerAlive() != true) return
        if (mPlayingState) {
            hwPlayer?.cutVideoPausePlayback()
            MusicUtil.pause()
            initPlayStateUI(false)
        }
        // The seek runs whether or not playback was running, and the player is never resumed here.
        hwPlayer?.cutVideoSeekToSlotCenter(sceneIdentifier, renderMapKey)
    }

    override fun seekToSceneCenter(sceneIdentifier: String) {
        if (!playerSession.canUsePlayer()) return
        if (hwPlayer?.cutPlayerAlive() != true) return
        if (mPlayingState) {
            hwPlayer?.cutVideoPausePlayback()
            MusicUtil.pause()
            initPlayStateUI(false)
        }
        hwPlayer?.cutVideoSeekToSceneCenter(sceneIdentifier)
    }

    /**
     * Snapshot for rebuild decisions; the last field is true only while the playback preparation
     * in flight is the one the rebuild started.
     */
    internal fun timelineRebuildSessionState(): TimelineRebuildSessionState =
        TimelineRebuildSessionState(
            timelineRebuildExitInFlight,
            timelineRebuildEligible,
            pendingTimelineRebuild,
            timelineRebuildOwnedPreparation != null && playbackPreparation === timelineRebuildOwnedPreparation,
        )

    /** 清除时间线重建的全部状态，有状态被清除时通知子类。 */
    private fun abandonTimelineRebuildEligibility() {
        // Returns early when nothing is set, so onTimelineRebuildSessionAbandoned fires only when
        // some rebuild state was actually cleared.
        if (!timelineRebuildEligible && !pendingTimelineRebuild && timelineRebuildOwnedPreparation == null
            && !timelineRebuildSessionStartPending && timelineRebuildOperation == 0L
        ) return
        timelineRebuildEligible = false
        pendingTimelineRebuild = false
        timelineRebuildOwnedPreparation = null
        timelineRebuildSessionStartPending = false
        timelineRebuildOperation = 0L
        onTimelineRebuildSessionAbandoned()
    }

    private fun beginTimelineRebuildPlaybackSession() {
        // Set before starting, so startTrackedRender can tell onPlaybackSessionStarted that a
        // rebuild started this session.
        timelineRebuildSessionStartPending = true
        startPlaybackPausedAtBeginning()
        // Claims the preparation started by loadMediaResource; if none is in flight, the rebuild
        // is abandoned. If playback was accepted synchronously, startTrackedRender has already
        // cleared every rebuild field, so this abandon returns early without calling the hook.
        timelineRebuildOwnedPreparation = playbackPreparation
        if (timelineRebuildOwnedPreparation == null) {
            abandonTimelineRebuildEligibility()
        }
    }

    /** 结构变化统一走工程变化应用流程。 */
    override fun applyStructureChangesWithLanding(landingSceneIdentifier: String?) {
        // The landing scene argument is not read; structure changes take the same path as any
        // other project edit.
        applyProjectChangesToPlayback()
    }

    /**
     * 记录当前进度后退出播放，以暂停态重建并恢复到该进度。
     */
    private fun rebuildPlaybackPausedAtCurrentPosition() {
        // Saves the position first. The paused reload keeps it, and startTrackedRender seeks back
        // to it once playback is accepted.
        rebuildRestoreProgress = lastPlaybackProgress
        renderRequestTracker.invalidate()
        cancelPlaybackPreparation()
        hwPlayer?.cutVideoExit { startPlaybackPausedAtBeginning() }
    }

    /**
     * 时间线变化后退出当前播放会话，按退出结果立即重建、挂起或放弃。
     */
    private fun rebuildAfterTimelineChange(): Boolean {
        // Returns false when there is no player or a rebuild exit is already running, so
        // overlapping edits do not start a second exit.
        val player = hwPlayer ?: return false
        if (timelineRebuildExitInFlight) return false
        // The subclass chooses between two modes. Restarting at zero resets the bars and time
        // label now; otherwise the last position is restored after the rebuild.
        if (timelineRebuildRestartsFromBeginning()) {
            rebuildRestoreProgress = null
            lastPlaybackProgress = 0.0
            binding.progress.progress = 0
            binding.progressOut.progress = 0
            refreshCurrentTimeText(0.0)
        } else {
            rebuildRestoreProgress = lastPlaybackProgress
        }
        // beginEditorOperation clears any earlier rebuild state, so the flags set next describe
        // only this rebuild.
        val operation = beginEditorOperation()
        timelineRebuildExitInFlight = true
        timelineRebuildEligible = true
        timelineRebuildOperation = operation
        // The composition is remembered before the exit and destroyed afterwards only if it is
        // still the same object, so one created in the meantime survives.
        val detachedPlayer = renderPlayer.compose
        cancelPlaybackPreparation()
        player.cutVideoExit {
            if (renderPlayer.compose === detachedPlayer) renderPlayer.destroy()
            timelineRebuildExitInFlight = false
            // The outcome depends on three facts: whether this operation is still current, whether
            // the recorded rebuild operation has changed, and whether the page is closing. The
            // result is to restart now, keep the rebuild pending, or drop it.
            when (
                timelineRebuildExitOutcome(
                    isCurrentEditorOperation(operation),
                    operation != timelineRebuildOperation,
                    isFinishing || isDestroyed,
                )
            ) {
                TimelineRebuildExitOutcome.RESTART_NOW -> {
                    timelineRebuildOperation = 0L
                    beginTimelineRebuildPlaybackSession()
                }

                TimelineRebuildExitOutcome.KEEP_PENDING -> {
                    timelineRebuildOperation = 0L
                    pendingTimelineRebuild = true
                    // A pending rebuild may run at once if conditions already allow. Otherwise
                    // rebuildPlaybackPausedIfNeeded consumes it later, for example from onResume
                    // or surfaceCreated.
                    consumePendingTimelineRebuildIfPossible()
                }

                TimelineRebuildExitOutcome.ABANDON -> abandonTimelineRebuildEligibility()
            }
        }
        return true
    }

    /** 条件满足时消费挂起的时间线重建。 */
    private fun consumePendingTimelineRebuildIfPossible() {
        // All conditions go to shouldConsumePendingTimelineRebuild; on success, the pending flag
        // is cleared before the paused rebuild starts.
        if (!shouldConsumePendingTimelineRebuild(
                pendingTimelineRebuild,
                isFinishing || isDestroyed,
                isSaveOperationRunning() || isExportOperationRunning(),
                playerSession.canUsePlayer(),
                isPageControlReady(),
                hwPlayer?.cutPlayerAlive() == true,
                playbackPreparation != null,
                lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED),
            )
        ) return
        pendingTimelineRebuild = false
        beginTimelineRebuildPlaybackSession()
    }

    /**
     * 把当前工程的编辑变化应用到已存活播放会话。
     *
     * 时间线签名变化时重建，否则原地应用用户素材变化。
     */
    override fun applyProjectChangesToPlayback() {
        applyProjectChangesInternal()
    }

    /** 应用工程变化并返回处理结果。 */
    internal fun applyProjectChangesInternal(): ProjectApplyOutcome {
        // Cases are checked in order, and the first match decides the outcome.
        if (!hasEditProject()) return ProjectApplyOutcome.REJECTED
        // While a rebuild exit is running, the answer depends only on whether that rebuild is
        // still eligible.
        if (timelineRebuildExitInFlight) return timelineRebuildExitWindowOutcome(timelineRebuildEligible)
        // With no live player, edits count as handled only if an existing rebuild session covers
        // them.
        if (hwPlayer?.cutPlayerAlive() != true) {
            return if (timelineRebuildSessionCoversChanges(timelineRebuildSessionState())) {
                ProjectApplyOutcome.PENDING_REBUILD_EXISTS
            } else {
                ProjectApplyOutcome.REJECTED
            }
        }
        // A changed timeline signature forces a full rebuild. After an accepted playback the
        // stored signature equals the project's, so later edits that keep the signature fall
        // through to the in-place path.
        if (timelineNeedsRebuild(
                editProject.timelineSignature(),
                lastAppliedTimelineSignature,
            )
        ) {
            ZZLog.d("${analyticsPage()} 时间线签名变化走重建: $lastAppliedTimelineSignature -> ${editProject.timelineSignature()}")
            return if (rebuildAfterTimelineChange()) {
                ProjectApplyOutcome.REBUILD_STARTED
            } else {
                ProjectApplyOutcome.REJECTED
            }
        }
        val renderInput = currentRenderInput() ?: return ProjectApplyOutcome.REJECTED
        // The in-place update sends the user media map as a string, with an empty second argument.
        // A true reply counts as applied, and the preview is then left paused.
        if (hwPlayer?.cutVideoApplyUserMapChanges(renderInput.userMediaMap.toString(), "") == true) {
            // 原地应用后保持暂停态
            if (mPlayingState) pauseVideoPlay()
            return ProjectApplyOutcome.APPLIED_IN_PLACE
        }
        return ProjectApplyOutcome.REJECTED
    }

    override fun applyMusicChangesToPlayback() {
        // Needs a live player and a loaded project; otherwise nothing is applied now.
        if (hwPlayer?.cutPlayerAlive() != true) return
        if (!hasEditProject()) return
        var preparedAudio: PreparedAudio? = null
        // Audio is clipped in the background. The result is used only if this is still the current
        // playback preparation and acceptPreparedAudio returns non-null.
        prepareForPlayback(
            prepare = { preparedAudio = prepareCurrentAudio() },
            onDone = {
                val prepared = preparedAudio ?: return@prepareForPlayback
                acceptPreparedAudio(prepared) ?: return@prepareForPlayback
                // 合成背景音模式需要重建播放，其余情况原地应用。
                if (editProject.audioInfo?.renderMode == VideoEditAudioRenderMode.COMPOSE_BACKGROUND) {
                    // Composed background audio goes through a paused rebuild at the current
                    // position; other modes reuse applyProjectChangesToPlayback.
                    rebuildPlaybackPausedAtCurrentPosition()
                } else {
                    applyProjectChangesToPlayback()
                }
            },
            onFailure = { error ->
                ZZLog.d("${analyticsPage()} 音乐准备失败: ${error.message}")
                ToastUtils.showToast(this, getString(R.string.loading_failed))
            },
        )
    }

    private fun refreshCurrentTimeText(timeProgress: Double) {
        // Elapsed seconds are the total length times the fraction; for example, 90 s at 0.5 gives
        // 45, shown as 00:45. GMT keeps the epoch offset from adding hours, and toLong truncates
        // partial seconds.
        val total = timeLengthSec() * timeProgress
        val sdf = SimpleDateFormat("mm:ss", Locale.CHINA).apply {
            timeZone = TimeZone.getTimeZone("GMT+00:00")
        }
        val current = sdf.format(Date(total.toLong() * 1000))
        binding.current.text = current
        binding.currentOut.text = current
    }

    /**
     * Shared by both bars. A drag pauses only the music, seeks the video as the thumb moves, and
     * seeks once more on release.
     */
    private val progressSeekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            if (!playerSession.canUsePlayer()) return
            if (hwPlayer?.cutPlayerAlive() != true) return
            // A drag counts only if it begins with a usable session and a live player; otherwise
            // the later callbacks return early.
            seekBarTouching = true
            isPlayingBeforeSeekDrag = mPlayingState
            // The video is not paused here; it is moved by the seeks in onProgressChanged.
            MusicUtil.pause()
            seekBar.thumb = AppCompatResources.getDrawable(this@BaseEditorActivity, R.drawable._oval_white_seek_thumb)
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Programmatic updates, where fromUser is false, and drags that were not accepted are
            // ignored.
            if (!fromUser || !seekBarTouching) return
            val timeProgress = progress / 100.0
            refreshCurrentTimeText(timeProgress)
            // The other bar is mirrored so the in-place and fullscreen controls agree; for
            // example, progress 42 seeks to 0.42.
            if (seekBar == binding.progress) {
                binding.progressOut.progress = progress
            } else {
                binding.progress.progress = progress
            }
            hwPlayer?.cutVideoSeekPlayerWithPosition(timeProgress, false)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // The thumb is restored even when the player is gone, so the bar does not keep its
            // dragging look.
            if (!seekBarTouching) return
            seekBarTouching = false
            seekBar.thumb = AppCompatResources.getDrawable(this@BaseEditorActivity, R.drawable._oval_white)
            if (!playerSession.canUsePlayer()) return
            // The final seek to the release position runs only with a live player on a resumed
            // page, and the music resumes only if playback was running at drag start.
            if (hwPlayer?.cutPlayerAlive() != true || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
            hwPlayer?.cutVideoSeekPlayerWithPosition(seekBar.progress / 100.0, false)
            if (isPlayingBeforeSeekDrag) MusicUtil.resume()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleConfigurationChange(newConfig)
    }

    /** 系统方向变化时：横屏预览进入/退出全屏，竖向预览请求回到竖屏。 */
    fun handleConfigurationChange(newConfig: Configuration) {
        // previousOrientation starts at 0, so the first landscape or portrait configuration is
        // always handled; the same orientation reported again is ignored.
        if (previousOrientation == newConfig.orientation) return
        previousOrientation = newConfig.orientation
        when {
            // A landscape project turned to landscape enters fullscreen; a portrait project turned
            // to landscape is forced back to portrait.
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                if (previewGeometry.isLandscape) {
                    activateFullscreen()
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            // Returning to portrait undoes only the fullscreen that a landscape project is in; a
            // portrait project's fullscreen is left alone.
            newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                && previewGeometry.isLandscape && fullScreen -> exitFullscreen()
        }
    }

    private fun currentFullscreenAction(): EditorFullscreenAction {
        // For example, in fullscreen with a landscape preview on a landscape screen, this gives
        // ROTATE_TO_PORTRAIT.
        val isLandscapeScreen = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return editorFullscreenAction(fullScreen, previewGeometry.isLandscape, isLandscapeScreen)
    }

    /** 退出全屏：需要转回竖屏时请求竖屏，否则原地退出。 */
    private fun leaveFullscreen() {
        when (currentFullscreenAction()) {
            EditorFullscreenAction.ROTATE_TO_PORTRAIT ->
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> exitFullscreen()
        }
    }

    /** 进入全屏：预览按源画面比例适配屏幕，并切换控件显隐。 */
    private fun activateFullscreen() {
        fullScreen = true
        binding.backFullScreen.visibility = View.VISIBLE
        binding.layoutBottom.visibility = View.VISIBLE
        binding.headPannel.visibility = View.GONE
        binding.bottomControlView.visibility = View.GONE
        binding.layoutBottomOutLayout.visibility = View.GONE
        binding.fullScreenBtn.setImageResource(R.mipmap.exit_full_screen_icon)
        binding.fullScreenBtnOut.setImageResource(R.mipmap.exit_full_screen_icon)
        UIUtils.toggleSystemUiVisibility(true, this)
        val displayMetrics = DeviceDimensionsManager.getInstance()
        val displayWidth = displayMetrics.getDisplayWidth(this)
        val displayHeight = displayMetrics.getDisplayHeight(this)
        val frame = previewGeometry.fitInside(displayWidth, displayHeight)
        binding.videoViewLayout.layoutParams = binding.videoViewLayout.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.previewContentLayout.layoutParams = binding.previewContentLayout.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = displayHeight
        }
        // A fit with zero width or height leaves the player view's current size unchanged.
        if (frame.width > 0 && frame.height > 0) {
            binding.videoPlayerView.updatePCRealLayoutParams(frame.width, frame.height)
        }
        // Entering fullscreen also starts playback if the page is resumed and not already playing.
        startInitialPlayback()
    }

    /** 退出全屏并恢复普通模式 */
    private fun exitFullscreen() {
        fullScreen = false
        binding.backFullScreen.visibility = View.GONE
        binding.layoutBottom.visibility = View.GONE
        binding.headPannel.visibility = View.VISIBLE
        binding.bottomControlView.visibility = View.VISIBLE
        binding.layoutBottomOutLayout.visibility = View.VISIBLE
        binding.fullScreenBtn.setImageResource(R.mipmap.full_screen_icon)
        binding.fullScreenBtnOut.setImageResource(R.mipmap.full_screen_icon)
        UIUtils.toggleSystemUiVisibility(false, this)
        val screenWidth = DeviceDimensionsManager.getInstance().getDisplayWidth(this)
        // cacheHeight, read from the layout in initShell, gives the normal preview height back.
        val controlHeight = cacheHeight
        binding.videoViewLayout.layoutParams = binding.videoViewLayout.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding.previewContentLayout.layoutParams = binding.previewContentLayout.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = controlHeight
        }
        val frame = previewGeometry.fitInside(screenWidth, controlHeight)
        if (frame.width > 0 && frame.height > 0) {
            binding.videoPlayerView.updatePCRealLayoutParams(frame.width, frame.height)
        }
        // The portrait hook then runs, and by default it re-fits the preview on the next frame.
        onPortraitPreviewRestored()
    }

    /** 回到竖屏预览后复原预览尺寸。 */
    protected open fun onPortraitPreviewRestored() {
        applyDefaultPreviewSize()
    }

    private fun applyDefaultPreviewSize() {
        // Posted so that it runs after layout; if fullscreen was entered by then, nothing changes.
        binding.root.post {
            if (fullScreen) return@post
            // The measured width falls back to the display width. The cached height falls back to
            // the measured height when the cached layout value is not positive, as with
            // MATCH_PARENT or WRAP_CONTENT.
            val availableWidth = binding.videoViewLayout.width.takeIf { it > 0 }
                ?: DeviceDimensionsManager.getInstance().getDisplayWidth(this)
            val availableHeight = cacheHeight.takeIf { it > 0 } ?: binding.previewContentLayout.height
            val frame = previewGeometry.fitInside(availableWidth, availableHeight)
            if (frame.width > 0 && frame.height > 0) {
                binding.previewContentLayout.layoutParams = binding.previewContentLayout.layoutParams.apply {
                    width = frame.width
                    height = frame.height
                }
                binding.videoPlayerView.updatePCRealLayoutParams(frame.width, frame.height)
            }
        }
    }

    /**
     * 在后台执行播放准备；新的播放准备会取消尚未完成的旧准备，旧准备的回调被忽略。
     *
     * @param prepare 后台准备工作。
     * @param onDone 准备完成后的回调。
     * @param onFailure 准备失败后的回调。
     */
    protected fun prepareForPlayback(prepare: () -> Unit, onDone: () -> Unit, onFailure: (Throwable) -> Unit) {
        cancelPlaybackPreparation()
        var activePreparation: PreparationHandle? = null
        activePreparation = MediaPrepUtil.prepareInBackground(
            this,
            prepare,
            {
                // The identity check drops completions of cancelled or replaced preparations. The
                // slot is cleared before onDone, so a preparation started inside onDone does not
                // cancel this finished one.
                if (playbackPreparation === activePreparation) {
                    playbackPreparation = null
                    try {
                        onDone()
                    } finally {
                        // If the rebuild still owns this preparation after onDone, because
                        // playback was not accepted or onDone threw, the rebuild is abandoned. An
                        // accepted playback has already cleared the owner, so nothing happens
                        // then.
                        if (activePreparation === timelineRebuildOwnedPreparation) {
                            abandonTimelineRebuildEligibility()
                        }
                    }
                }
            },
            {
                if (playbackPreparation === activePreparation) {
                    playbackPreparation = null
                    // On failure, the owning rebuild is abandoned before onFailure runs.
                    if (activePreparation === timelineRebuildOwnedPreparation) {
                        abandonTimelineRebuildEligibility()
                    }
                    onFailure(it)
                }
            },
        )
        playbackPreparation = activePreparation
    }

    /**
     * 跟踪一次播放渲染请求；请求被接受后记录已应用的时间线签名。
     *
     * @param start 发起播放，返回是否被接受。
     * @return [start] 返回的结果。
     */
    fun startTrackedPlayback(start: () -> Boolean) =
        startTrackedRender(EditorRenderRequestType.PLAYBACK, start)

    /**
     * 跟踪一次导出渲染请求；导出请求不作为时间线重建的播放会话。
     *
     * @param start 发起导出，返回是否被接受。
     * @return [start] 返回的结果。
     */
    fun startTrackedExport(start: () -> Boolean) =
        startTrackedRender(EditorRenderRequestType.EXPORT, start)

    private fun startTrackedRender(type: EditorRenderRequestType, start: () -> Boolean): Boolean {
        // On return, an accepted request stays open for the listener to complete, while a rejected
        // or throwing start completes it here.
        val request = renderRequestTracker.begin(type)
        try {
            val started = start()
            // A rejected start completes the request at once and ends any rebuild session.
            if (!started) {
                renderRequestTracker.complete(request)
                abandonTimelineRebuildEligibility()
            } else if (type == EditorRenderRequestType.PLAYBACK) {
                // 播放请求被接受后才记录已应用的时间线签名。
                lastAppliedTimelineSignature = if (hasEditProject()) editProject.timelineSignature() else ""
                // An accepted playback clears every rebuild flag. The session-start flag is read
                // before it is cleared, so the subclass learns whether a rebuild started this
                // session.
                pendingTimelineRebuild = false
                timelineRebuildOwnedPreparation = null
                timelineRebuildEligible = false
                val sessionStartedByTimeline = timelineRebuildSessionStartPending
                timelineRebuildSessionStartPending = false
                onPlaybackSessionStarted(sessionStartedByTimeline)
                // The saved position is applied once and then cleared; for example, 0.42 seeks the
                // player, updates the time label and sets both bars to 42.
                rebuildRestoreProgress?.let { progress ->
                    rebuildRestoreProgress = null
                    hwPlayer?.cutVideoSeekPlayerWithPosition(progress, false)
                    refreshCurrentTimeText(progress)
                    val progressPercent = (progress * 100).toInt()
                    binding.progress.progress = progressPercent
                    binding.progressOut.progress = progressPercent
                }
            }
            return started
        } catch (error: Throwable) {
            // On an exception, the request is completed and the rebuild state dropped before
            // rethrowing, so no request is left open.
            renderRequestTracker.complete(request)
            abandonTimelineRebuildEligibility()
            throw error
        }
    }

    /**
     * All five conditions must hold, so a paused, stopped or closing page drops render results
     * even when the request is current.
     */
    private fun canDeliverRenderRequest(request: EditorRenderRequest): Boolean =
        renderRequestTracker.isCurrent(request)
            && playerSession.canUsePlayer()
            && !isFinishing
            && !isDestroyed
            && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * 停止播放准备、释放预览合成，并在后台执行导出准备。
     *
     * @param prepare 后台导出准备。
     * @param onDone 准备完成后的回调。
     * @param onFailure 准备失败后的回调。
     */
    protected fun prepareForExport(prepare: () -> Unit, onDone: () -> Unit, onFailure: (Throwable) -> Unit) {
        // Playback preparation and any earlier export preparation are cancelled, and the preview
        // composition is destroyed, before export preparation starts.
        cancelPlaybackPreparation()
        cancelExportPreparation()
        // 导出前释放预览合成
        renderPlayer.destroy()
        var activePreparation: PreparationHandle? = null
        activePreparation = MediaPrepUtil.prepareInBackground(
            this,
            prepare,
            {
                // Same identity rule as playback preparation, but without rebuild ownership.
                if (exportPreparation === activePreparation) {
                    exportPreparation = null
                    onDone()
                }
            },
            {
                if (exportPreparation === activePreparation) {
                    exportPreparation = null
                    onFailure(it)
                }
            },
        )
        exportPreparation = activePreparation
    }

    /** 结束本次导出尝试，可选提示失败，并尝试恢复暂停态播放。 */
    protected fun abortExportAttempt(showError: Boolean) {
        // The dialog is dismissed before rebuildPlaybackPausedIfNeeded, which treats a showing
        // export dialog as a running export.
        exportProgressDialog.dismiss()
        initPlayStateUI(false)
        if (showError) ToastUtils.showToast(this, getString(R.string.loading_failed))
        rebuildPlaybackPausedIfNeeded()
    }

    protected fun prepareForSave(
        prepare: (PreparationHandle) -> Unit,
        onDone: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        cancelPlaybackPreparation()
        cancelSavePreparation()
        var activePreparation: PreparationHandle? = null
        // The handle is passed into prepare, so the background work can wrap its commit in
        // runNonCancellableCommit.
        activePreparation = MediaPrepUtil.prepareInBackgroundWithHandle(
            this,
            prepare,
            {
                if (savePreparation === activePreparation) {
                    savePreparation = null
                    onDone()
                }
            },
            {
                if (savePreparation === activePreparation) {
                    savePreparation = null
                    onFailure(it)
                }
            },
        )
        savePreparation = activePreparation
    }

    protected fun cancelPlaybackPreparation() {
        // Any cancellation while a rebuild owns a preparation ends the rebuild session first.
        if (timelineRebuildOwnedPreparation != null) abandonTimelineRebuildEligibility()
        playbackPreparation?.cancel()
        playbackPreparation = null
    }

    protected fun cancelExportPreparation() {
        exportPreparation?.cancel()
        exportPreparation = null
    }

    protected fun cancelSavePreparation() {
        savePreparation?.cancel()
        savePreparation = null
    }

    /** 可能同步裁剪背景音乐，只应在后台准备任务中调用。 */
    protected fun prepareCurrentAudio(): PreparedAudio = requireEditProject()?.audioInfo?.let { audio ->
        val request = audio.preparationRequest() ?: return PreparedAudio(null, audio.renderAudioPath())
        // Reached only when the audio has a preparation request. Earlier, no project or no audio
        // gives a null request with an empty path, and no request keeps the current render path.
        // Clipping runs synchronously, and a blank output throws IOException.
        val output = MediaPrepUtil.clipBackgroundMusicSync(applicationContext, request.toMusicMaterial())
        if (output.isBlank()) throw IOException("背景音乐裁剪失败")
        PreparedAudio(request, output)
    } ?: PreparedAudio(null, "")

    /**
     * Same steps as prepareCurrentAudio, but for the audio model passed in; saveProject uses it
     * with its own audio value.
     */
    protected fun prepareSavedAudio(audio: VideoEditAudioModel): PreparedAudio {
        val request = audio.preparationRequest() ?: return PreparedAudio(null, audio.renderAudioPath())
        val output = MediaPrepUtil.clipBackgroundMusicSync(applicationContext, request.toMusicMaterial())
        if (output.isBlank()) throw IOException("背景音乐裁剪失败")
        return PreparedAudio(request, output)
    }

    protected fun acceptPreparedAudio(prepared: PreparedAudio): String? {
        // With no audio info, the prepared path is returned as is. Null means the audio model
        // refused the prepared result, and callers then skip applying it.
        val audio = requireEditProject()?.audioInfo ?: return prepared.outputPath
        if (prepared.request != null && !audio.acceptPreparedAudio(prepared.request, prepared.outputPath)) return null
        return audio.renderAudioPath()
    }

    private fun cancelAllPreparations() {
        cancelPlaybackPreparation()
        cancelExportPreparation()
        cancelSavePreparation()
    }

    /** SurfaceHolder 生命周期回调：Surface 可创建 */
    override fun surfaceCreated(holder: SurfaceHolder) {
        // The session decides whether this surface may be used; if it refuses, the callback is
        // ignored.
        if (!playerSession.onSurfaceCreated()) return
        hwPlayer?.surfaceCreated(holder.surface)
        // 首次进来初始化视频工程的播放逻辑处理
        if (initLoading) {
            // The first surface after creation calls the initial playback hook instead of the
            // recovery paths below.
            initLoading = false
            onFirstSurfaceReady()
            return
        }

        // A later surface with a dead player, for example after the exit in onStop, leads to a
        // rebuilt paused preview.
        if (hwPlayer?.cutPlayerAlive() != true) {
            // 播放器已失效时改为重建暂停态。
            initPlayStateUI(false)
            rebuildPlaybackPausedIfNeeded()
            return
        }
        // A live player that was playing when its surface went away continues, together with the
        // music.
        if (mPlayingState) {
            hwPlayer?.cutVideoResumePlayback()
            MusicUtil.resume()
        }
    }

    private fun rebuildPlaybackPausedIfNeeded() {
        // A pending timeline rebuild takes priority; while it stays pending, no plain paused
        // rebuild starts.
        consumePendingTimelineRebuildIfPossible()
        if (pendingTimelineRebuild) return
        if (!shouldStartPausedRebuild(
                isPageControlReady(),
                isFinishing || isDestroyed,
                isSaveOperationRunning() || isExportOperationRunning(),
                playerSession.canUsePlayer(),
                hwPlayer?.cutPlayerAlive() == true,
                timelineRebuildExitInFlight,
                playbackPreparation != null,
                lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED),
            )
        ) return
        // Before restarting, the composition is destroyed, progress, bars and time label are reset
        // to zero, and no seek-back is kept.
        renderPlayer.destroy()
        rebuildRestoreProgress = null
        lastPlaybackProgress = 0.0
        binding.progress.progress = 0
        binding.progressOut.progress = 0
        refreshCurrentTimeText(0.0)
        startPlaybackPausedAtBeginning()
    }

    /** 首个 Surface 就绪后默认发起播放。 */
    protected open fun onFirstSurfaceReady() {
        PlayOrPauseMethod()
    }

    /**
     * 播放会话启动后回调；参数表示是否由时间线重建发起。
     */
    protected open fun onPlaybackSessionStarted(startedFromTimelineRebuild: Boolean) = Unit

    /** 时间线重建后是否从头播放。 */
    protected open fun timelineRebuildRestartsFromBeginning(): Boolean = false

    /** 时间线重建会话被放弃时回调。 */
    protected open fun onTimelineRebuildSessionAbandoned() = Unit

    /** SurfaceHolder 生命周期回调：Surface 格式或大小发生变化 */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (!playerSession.canUsePlayer()) return
        hwPlayer?.surfaceChanged(width, height)
    }

    /** SurfaceHolder 生命周期回调：Surface 已销毁 */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Surface teardown reaches the player only when the session accepts a lifecycle cleanup.
        if (!playerSession.requestLifecycleSurfaceCleanup()) return
        hwPlayer?.surfaceDestroyed()
    }

    /**
     * request is null when no clipping was done; outputPath is the audio path for rendering and
     * may be empty when the project has no audio.
     */
    data class PreparedAudio(
        val request: EditorAudioPreparationRequest?,
        val outputPath: String,
    )

    /** 埋点页面名。 */
    protected abstract fun analyticsPage(): String

    /** 埋点 tid。 */
    protected abstract fun analyticsTid(): Int

    /** 当前模板是否需要经过广告门控。 */
    protected abstract fun isTemplatePro(): Boolean

    /** 注入物料 Fragment；子类强制实现以完成 ViewPager2 绑定。 */
    protected abstract fun createMaterialFragment(): Fragment

    /** 注入音乐 Fragment；子类强制实现以完成 ViewPager2 绑定。 */
    protected abstract fun createMusicFragment(): Fragment

    /** 子类初始化编辑器。 */
    protected abstract fun initializeEditor()

    /** 保存前初始化音频状态。 */
    protected abstract fun initializeAudioState()

    /** 当前渲染输入；不可用时为 null。 */
    protected abstract fun currentRenderInput(): EditorRenderInput?

    /** 把当前编辑结果写入草稿。 */
    protected abstract fun saveResource()

    /** 执行导出。 */
    protected abstract fun outputMediaResource()

    /** onCreate 末尾调用的钩子。 */
    protected open fun onPageCreated() = Unit

    /** 导出被取消时回调。 */
    protected open fun onExportCancelled() = Unit

    /** 导出完成、进入结果页前回调。 */
    protected open fun onExportSucceeded() = Unit

    /** 记录保存状态。 */
    protected open fun logSaveState(state: String) = Unit

    /** 加载媒体资源并启动播放。 */
    protected abstract fun loadMediaResource()

    /** 播放总时长（秒）。 */
    protected abstract fun timeLengthSec(): Double

    /**
     * Created on first use; the dismissImmediately calls in teardown create it even if it was
     * never shown.
     */
    private val editorExitSavePopup by lazy { EditorExitSavePopup(this) }
    /**
     * Blocks overlapping saves and keeps the save button disabled until finishSave.
     */
    private var saveInFlight = false
    private var hasUnsavedProjectChanges = false
    /**
     * Timeline signature of the last accepted playback; it is empty until then and is compared in
     * applyProjectChangesInternal.
     */
    private var lastAppliedTimelineSignature = ""
    /** 挂起等待执行的时间线重建。 */
    private var pendingTimelineRebuild = false
    /** 时间线重建的播放器退出进行中。 */
    private var timelineRebuildExitInFlight = false
    /** 当前时间线重建会话是否有效。 */
    private var timelineRebuildEligible = false
    /**
     * True from beginTimelineRebuildPlaybackSession until startTrackedRender reports the session
     * or the rebuild is abandoned.
     */
    private var timelineRebuildSessionStartPending = false
    /**
     * Generation that started the current rebuild exit, or 0 when there is none; the exit callback
     * compares it to detect a replacement.
     */
    private var timelineRebuildOperation = 0L
    /**
     * Playback preparation started by a rebuild; while it is set, that preparation's completion,
     * failure or cancellation ends the rebuild session.
     */
    private var timelineRebuildOwnedPreparation: PreparationHandle? = null

    /**
     * 保存前把已准备的背景音乐应用到工程；默认不处理。
     */
    protected open fun applyPreparedAudioForSave(
        project: VideoEditProjectModel,
        prepared: PreparedAudio,
    ) = Unit

    /** 后台把工程保存到草稿，成功后关闭页面。 */
    protected fun saveProject(
        configureProject: (project: VideoEditProjectModel, audio: VideoEditAudioModel) -> Unit,
        buildOptions: (PreparedAudio) -> DraftSaveOptions,
        onSaved: () -> Unit,
    ) {
        // A second save while one is running only shows the failure toast.
        if (!isPageControlReady() || saveInFlight) {
            ToastUtils.showToast(this, getString(R.string.save_failed_to_local))
            return
        }
        saveInFlight = true
        binding.save.isEnabled = false
        saveProgressDialog?.dismiss()
        saveProgressDialog = MediaProgressDialog.processing(this, getString(R.string.save_ing))?.apply { show() }
        logSaveState("start")
        // initializeAudioState must run first, because requireAudioInfo throws
        // IllegalStateException when the project still has no audio info.
        initializeAudioState()
        // The project and audio for the save are built on the UI thread before background work
        // starts. The saved project takes its default music path and audio from this audio value.
        val audio = requireAudioInfo().deepCopyForSave()
        val project = editProject.deepCopy().apply {
            templateDefaultBgMusicPath = audio.defaultAudioPath
            audioInfo = audio
            configureProject(this, audio)
        }
        val existingDraftId = draftRecord?.id
        // In the background, audio is clipped, the subclass applies it, and the repository commits
        // inside runNonCancellableCommit. Success marks the project saved and closes the page with
        // finish(); failure re-enables saving and requests a paused preview.
        prepareForSave(
            prepare = { handle ->
                val preparedAudio = prepareSavedAudio(audio)
                applyPreparedAudioForSave(project, preparedAudio)
                val repository = DraftRepository(applicationContext, App.getInstance().daoSession)
                handle.runNonCancellableCommit {
                    repository.save(project, existingDraftId, buildOptions(preparedAudio))
                }
            },
            onDone = {
                finishSave()
                markProjectSaved()
                logSaveState("success")
                ToastUtils.showToast(this, getString(R.string.save_success_message))
                onSaved()
                finish()
            },
            onFailure = { error ->
                ZZLog.d("${analyticsPage()} 保存失败: ${error.message}")
                finishSave()
                logSaveState("failure")
                ToastUtils.showToast(this, getString(R.string.save_failed_to_local))
                rebuildPlaybackPausedIfNeeded()
            },
        )
    }

    private fun finishSave() {
        saveInFlight = false
        binding.save.isEnabled = true
        saveProgressDialog?.dismiss()
        saveProgressDialog = null
    }

    private fun requireAudioInfo(): VideoEditAudioModel =
        checkNotNull(editProject.audioInfo) { "${analyticsPage()}: 保存前音乐未初始化" }

    protected fun markProjectSaved() {
        hasUnsavedProjectChanges = false
    }

    /** 标记工程有未保存的修改。 */
    override fun onProjectChanged() {
        // Throws IllegalStateException if called before installEditProject.
        check(::editProject.isInitialized) { "编辑工程尚未加载" }
        hasUnsavedProjectChanges = true
    }

    /**
     * Subclasses may widen this; when it returns false, back finishes without the popup.
     */
    protected open fun hasUnsavedChanges(): Boolean = hasUnsavedProjectChanges

    protected fun isSaveOperationRunning(): Boolean = saveInFlight
}
