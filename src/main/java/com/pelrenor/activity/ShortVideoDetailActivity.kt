/*
 * Shows the detail page for one short video template, which arrives as a JSON "item" extra and is
 * parsed into childVideoItem. The page plays the preview in the GSY player and shows the name, the
 * VIP badge and the collect state, plus a material count and duration taken from a local
 * VideoModel row or fetched from the server. Tapping the download area runs checkModel: local
 * lookup, then a server fetch if needed, then an EasyHttp zip download and TemplateInstallManager
 * install if the template is not installed, and finally EditShortVideoActivity is opened with the
 * template id as "sID". While this runs, buttonMake's text and selected state act as the busy
 * indicator, and the failure branches reset them. EventBus is registered in onCreate and
 * unregistered in onDestroy, and a SwitchBottomTabEvent closes the page.
 */
package com.pelrenor.activity

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivityVideoModelDetailBinding
import com.pelrenor.App
import com.pelrenor.base.BaseActivity
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.bean.CollectData
import com.pelrenor.bean.VideoModel
import com.pelrenor.dao.CollectDataDao
import com.pelrenor.dao.VideoModelDao
import com.pelrenor.draft.DraftRepository
import com.pelrenor.event.RefreshCollectEvent
import com.pelrenor.event.SwitchBottomTabEvent
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.DeviceDimensionsManager
import com.pelrenor.util.NetWorkUtils
import com.pelrenor.util.TemplateInstallManager
import com.pelrenor.util.TextUtil
import com.pelrenor.util.ToastUtils
import com.pelrenor.util.hideStatusBarImmersive
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.ZZLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ShortVideoDetailActivity : BaseActivity() {
    lateinit var binding: ActivityVideoModelDetailBinding

    /**
     * Created in init before initData runs, because loadVideoPlay configures it, and a lateinit
     * read before that would throw.
     */
    private lateinit var gsyVideoOptionBuilder: GSYVideoOptionBuilder

    /**
     * Set in loadVideoPlay to the item's width divided by its height.
     */
    private var videoScreenScaleRatio = 0f
    /**
     * Stays null when the "item" extra is missing or parses to null; updateCollectData and
     * checkModel then do nothing.
     */
    private var childVideoItem: ChildVideoItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 无边到边
        setStatusBarFullTransparent()
        binding = ActivityVideoModelDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //注册eventbus
        EventBus.getDefault().register(this)
        init()
    }

    private fun init() {
        gsyVideoOptionBuilder = GSYVideoOptionBuilder()
        initData()
    }

    /**
     * 屏幕与视频宽高比相差不大时铺满显示（并隐藏状态栏），否则使用默认显示方式
     */
    private fun getVideoType(videoWidth: Int, videoHeight: Int): Int {
        // Example: a 1080x2400 screen gives 0.45 and a 720x1280 video gives 0.5625; 0.5625/0.45 =
        // 1.25 ≤ 1.5, so the status bar is hidden and 4 is returned. A 1920x1080 video gives
        // 1.78/0.45 ≈ 3.95, so 0 is returned. A zero video height makes the ratio infinite or NaN,
        // and both fail the test and return 0.
        val width = DeviceDimensionsManager.instance.getDisplayWidth(this)
        val height = DeviceDimensionsManager.instance.getDisplayHeight(this)
        val screenAspectRatio = width.toFloat() / height
        val videoAspectRatio = videoWidth.toFloat() / videoHeight
        if (max(screenAspectRatio, videoAspectRatio) / min(
                screenAspectRatio,
                videoAspectRatio
            ) <= 1.5
        ) {
            hideStatusBarImmersive(this)
            return 4
        }
        return 0
    }

    private fun initData() {
        // Without the extra nothing in this block runs, but the listeners below are still
        // attached.
        intent.getStringExtra("item")?.let { it ->
            this.childVideoItem = Gson().fromJson(it, ChildVideoItem::class.java)?.also { videoInfo ->
                val isCollectCount: Long = App.instance.daoSession.collectDataDao.queryBuilder()
                    .where(CollectDataDao.Properties.Id.eq(videoInfo.id))
                    .buildCount()
                    .count()
                // The button starts selected when at least one CollectData row has this item's id.
                binding.collectBtn.isSelected = isCollectCount > 0

                // 加载视频播放
                loadVideoPlay(videoInfo)
                // A local VideoModel with the same id fills the extra info without a network call.
                val videoModelList: MutableList<VideoModel>? =
                    App.instance.daoSession.videoModelDao.queryBuilder()
                        .where(VideoModelDao.Properties.Id.eq(videoInfo.id)).build().list()
                // 先从视频列表中查找视频更多的信息，没有的话向服务器拉取
                if (null == videoModelList || videoModelList.size == 0) {
                    // When offline, the duration and material-count views keep their layout
                    // defaults.
                    if (!NetWorkUtils.isTrueNetworkAvailable(this)) {
                        ToastUtils.showToast(
                            this,
                            getString(R.string.tip_current_no_network)
                        )
                    } else {
                        // The callback may arrive off the main thread, hence runOnUiThread before
                        // touching views.
                        CommonProxy.instance.getShorVideoModelDetail(videoInfo.id) { successful, reason, videoModel ->
                            runOnUiThread {
                                if (successful && videoModel != null) {
                                    // 加载视频更多信息
                                    loadVideoMoreInfoView(videoModel)
                                } else {
                                    ToastUtils.showToast(this, reason)
                                }
                            }
                        }
                    }
                } else
                    loadVideoMoreInfoView(videoModelList[0])
            }
        }
        binding.bottomProgressbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar, progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                binding.bottomProgressbar.thumb =
                    AppCompatResources.getDrawable(this@ShortVideoDetailActivity, R.drawable._oval_white_10)
            }

            // The seek target is duration × progress × 0.01, treating progress as a percentage;
            // for example 15000 ms at 40 gives 6000 ms. A result of 0 resets the player and
            // restarts from the beginning instead of seeking.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                binding.bottomProgressbar.thumb =
                    AppCompatResources.getDrawable(this@ShortVideoDetailActivity, R.drawable._oval_white)
                val time = (binding.videoPlayer.gsyVideoManager.duration *
                        (seekBar.progress * 0.01f)).toInt()
                if (time > 0)
                    binding.videoPlayer.seekTo(time.toLong())
                else {
                    binding.videoPlayer.onVideoReset()
                    binding.videoPlayer.startPlayLogic()
                }
            }
        })
        // 收藏数据
        binding.collectBtn.setOnClickListener {
            // The button is blocked until updateCollectData's finally re-enables it, and the
            // selection is flipped first so the new state is what gets stored.
            binding.collectBtn.isClickable = false
            binding.collectBtn.isSelected = !binding.collectBtn.isSelected
            updateCollectData(binding.collectBtn.isSelected)
        }
        // 跳转会员中心
        binding.vipState.setOnClickListener {
            startActivity(Intent(this, VipActivity::class.java))
            overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
        }
        // 播放封面点击事件
        binding.playCoverView.setOnClickListener {
            val currentState = binding.videoPlayer.currentState
            when (currentState) {
                GSYVideoView.CURRENT_STATE_PAUSE -> {
                    binding.videoPlayer.onVideoResume()
                }

                GSYVideoView.CURRENT_STATE_PLAYING -> {
                    binding.videoPlayer.onVideoPause()
                }

                else -> {
                    binding.videoPlayer.startPlayLogic()
                }
            }
        }
        // 返回点击事件
        binding.backPress.setOnClickListener {
            finish()
        }

        // 下载、制作
        binding.downloadLayout.setOnClickListener {
            // The VIP screen opens only when the badge is visible and the user is not VIP, so when
            // loadVideoPlay hides the badge anyone can download.
            if (binding.vipState.visibility == View.VISIBLE && !App.instance.isInVip) {
                startActivity(Intent(this, VipActivity::class.java))
                overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
            } else
                checkModel()
        }
    }


    /**
     * 更新收藏数据
     */
    private fun updateCollectData(isCollect: Boolean) {
        try {
            // The raw JSON extra is stored as the collect content, so a collected item can later
            // be rebuilt from the same data this page received.
            val jsonString = intent.getStringExtra("item")
            childVideoItem?.let { videoModel ->
                if (isCollect) {
                    val collectData = CollectData().apply {
                        // Stored in seconds, not milliseconds.
                        creatTime = System.currentTimeMillis() / 1000
                        id = videoModel.id.toInt()
                        isShortVideo = true
                        content = jsonString
                    }
                    App.instance.daoSession.collectDataDao.insert(collectData)
                    ToastUtils.showToast(this, getString(R.string.tip_collect_success))
                } else {
                    // Deletes every row with this id, so duplicate inserts are removed together.
                    App.instance.daoSession.collectDataDao.queryBuilder()
                        .where(CollectDataDao.Properties.Id.eq(videoModel.id))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities()
                    ToastUtils.showToast(this, getString(R.string.tip_collect_cancel))
                }
                // Posted after both insert and delete so other screens can reload their collect
                // lists.
                EventBus.getDefault().post(RefreshCollectEvent())
            }
        } catch (e: Exception) {
            // 忽略异常，按钮在 finally 中恢复可点击
        } finally {
            // Runs even when the database call throws, so the button never stays disabled.
            binding.collectBtn.isClickable = true
        }
    }

    /**
     * 加载视频播放
     */
    private fun loadVideoPlay(videoInfo: ChildVideoItem) {
        val width = videoInfo.width.toInt()
        val height = videoInfo.height.toInt()
        // A height of 0 makes this ratio infinite or NaN.
        videoScreenScaleRatio = width.toFloat() / height

        // model name
        val name = TextUtil.getText(
            videoInfo.cnName,
            videoInfo.usName,
            videoInfo.jpName,
            videoInfo.arName,
            videoInfo.thName,
            videoInfo.ruName,
            videoInfo.frName,
            videoInfo.esName,
            videoInfo.deName,
            videoInfo.itName,
            videoInfo.koName,
            videoInfo.zhtwName,
            videoInfo.ptName,
            videoInfo.idName
        )
        binding.modelName.text = name
        // VIP
        if (videoInfo.vip == 1) {
            binding.vipState.isVisible = true
        } else {
            binding.vipState.isGone = true
        }
        // The badge set just above is hidden again when countryLevel() is above 2, which also
        // lifts the VIP check in the download click handler.
        if (CommonProxy.instance.countryLevel() > 2) {
            binding.vipState.isGone = true
        }
        // Cover
        binding.videoPlayer.loadCoverImage(videoInfo.cover, R.drawable.holder_icon)
        binding.videoPlayer.setEnlargeImageRes(R.mipmap.full_screen_icon)
        binding.videoPlayer.setShrinkImageRes(R.mipmap.exit_full_screen_icon)
        // 设置Gsy播放器的url
        gsyVideoOptionBuilder.setIsTouchWiget(false).setUrl(videoInfo.previewVideo)
            .setVideoTitle(
                TextUtil.getText(
                    videoInfo.cnName,
                    videoInfo.usName,
                    videoInfo.jpName,
                    videoInfo.arName,
                    videoInfo.thName,
                    videoInfo.ruName,
                    videoInfo.frName,
                    videoInfo.esName,
                    videoInfo.deName,
                    videoInfo.itName,
                    videoInfo.koName,
                    videoInfo.zhtwName,
                    videoInfo.ptName,
                    videoInfo.idName
                )
            )
            .setRotateViewAuto(true)
            .setLockLand(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(false)
            .setCacheWithPlay(true)
            .setThumbPlay(true)
            .setShowPauseCover(true)
            .setFullHideActionBar(true)
            .setNeedShowWifiTip(false)
            .setRotateWithSystem(false)
            .setFullHideStatusBar(true)
            .setLooping(true)
            .setGSYVideoProgressListener { progress, secProgress, curPosition, duration ->
                binding.bottomProgressbar.progress = progress.toInt()
            }
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    // The player UI is refreshed for the current fullscreen state at each
                    // preparation stage.
                    binding.videoPlayer.setUI(binding.videoPlayer.isIfCurrentIsFullscreen)
                }

                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    binding.videoPlayer.setUI(binding.videoPlayer.isIfCurrentIsFullscreen)
                }

                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    // The cover overlay comes back after fullscreen so taps on the small player
                    // toggle play and pause again.
                    binding.playCoverView.isVisible = true
                    binding.videoPlayer.setUI(binding.videoPlayer.isIfCurrentIsFullscreen)
                }


                override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                    // The overlay is hidden in fullscreen so it does not catch taps meant for the
                    // fullscreen player.
                    binding.playCoverView.isGone = true
                    binding.videoPlayer.setUI(binding.videoPlayer.isIfCurrentIsFullscreen)
                }
            })
            .build(binding.videoPlayer)
        // The show type is set globally before startPlayLogic so playback starts with the chosen
        // scaling.
        GSYVideoType.setShowType(getVideoType(width, height))
        binding.videoPlayer.setUI(false)
        binding.videoPlayer.startPlayLogic()

        binding.buttonMake.isSelected = false
    }

    /**
     * 加载视频更多信息
     */
    private fun loadVideoMoreInfoView(videoInfo: VideoModel) {
        // max pack count
        val imgCount = videoInfo.materialObject.userInputArray.size.toString()
        binding.itemMessage.text = getString(R.string.need_model_max_resource, imgCount)
        // video time
        val simpleDateFormat = SimpleDateFormat("mm:ss", Locale.CHINA)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
        // Assumes 25 frames per second and truncates: 380 frames gives 15 s, shown as "00:15". The
        // GMT zone keeps Date(ms) as an elapsed time with no local offset, and mm:ss wraps past an
        // hour, so 3700 s shows "01:40".
        val frames = videoInfo.total_frames.toInt() / 25
        val videoTime = simpleDateFormat.format(Date(frames * 1000L))
        binding.durationTime.text = getString(R.string.time_info, videoTime)
    }

    /**
     * 检查模板
     */
    private fun checkModel() {
        // Returns before the button changes, so a missing item or id leaves the page idle.
        val currentChildItem = childVideoItem ?: return
        val templateId = currentChildItem.id ?: return
        binding.buttonMake.text = getString(R.string.in_loading_state)
        binding.buttonMake.isSelected = true

        // lifecycleScope cancels this coroutine with the activity, and isFinishing/isDestroyed is
        // checked again after each suspension before any UI work.
        lifecycleScope.launch {
            // limit(1) with unique() returns one row even if the id is stored more than once.
            val localTemplate = withContext(Dispatchers.IO) {
                App.instance.daoSession.videoModelDao.queryBuilder()
                    .where(VideoModelDao.Properties.Id.eq(templateId))
                    .limit(1)
                    .unique()
            }
            if (isFinishing || isDestroyed) return@launch
            if (localTemplate == null) {
                loadAndDownloadShortTemplate(templateId)
                return@launch
            }
            // The expected zip location is the URL-derived template name under
            // multiSceneTemplateROOT; a blank zip URL passes null. Any exception counts as not
            // installed, which leads to a fresh download.
            val installed = withContext(Dispatchers.IO) {
                try {
                    val zipUrl = localTemplate.zip.orEmpty()
                    val zipFieldFile = zipUrl.takeIf { it.isNotBlank() }?.let {
                        File(AppConfig.multiSceneTemplateROOT, TemplateInstallManager.templateNameFromUrl(it))
                    }
                    TemplateInstallManager.findSingleSceneInstall(
                        App.instance.daoSession,
                        DraftRepository.appRoots(),
                        localTemplate.id.toString(),
                        zipFieldFile
                    ) != null
                } catch (e: Exception) {
                    ZZLog.d("ShortVideoDetail install check failed: ${e.message}")
                    false
                }
            }
            if (isFinishing || isDestroyed) return@launch
            if (!installed) {
                if (NetWorkUtils.isTrueNetworkAvailable(this@ShortVideoDetailActivity)) {
                    download(localTemplate)
                } else {
                    resetMakeButton()
                    ToastUtils.showToast(this@ShortVideoDetailActivity, getString(R.string.tip_current_no_network))
                }
                return@launch
            }
            // An installed template opens the editor directly, with no download.
            resetMakeButton()
            val intent = Intent(this@ShortVideoDetailActivity, EditShortVideoActivity::class.java)
            intent.putExtra("sID", localTemplate.id.toLong())
            startActivity(intent)
        }
    }

    /**
     * Used when no local VideoModel exists. The network is checked again inside the callback
     * because it may have dropped while the request ran.
     */
    private fun loadAndDownloadShortTemplate(templateId: Int) {
        if (!NetWorkUtils.isTrueNetworkAvailable(this)) {
            resetMakeButton()
            ToastUtils.showToast(this, getString(R.string.tip_current_no_network))
            return
        }
        CommonProxy.instance.getShorVideoModelDetail(templateId) { success, msg, videoModel ->
            runOnUiThread {
                if (isFinishing || isDestroyed) {
                    return@runOnUiThread
                }
                if (success && videoModel != null) {
                    if (NetWorkUtils.isTrueNetworkAvailable(this)) {
                        download(videoModel)
                    } else {
                        resetMakeButton()
                        ToastUtils.showToast(this, getString(R.string.tip_current_no_network))
                    }
                } else {
                    resetMakeButton()
                    ToastUtils.showToast(this, msg)
                }
            }
        }
    }

    /**
     * The idle state of the make button, restored on the no-network and failed-fetch branches.
     */
    private fun resetMakeButton() {
        binding.buttonMake.text = getString(R.string.make_now)
        binding.buttonMake.isSelected = false
    }

    override fun onPause() {
        super.onPause()
        // The global GSY manager is paused and resumed with the activity.
        GSYVideoManager.onPause()
    }

    override fun onBackPressed() {
        // Back first leaves fullscreen playback; the page closes only when not in fullscreen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, cancels any download tagged with this activity and unregisters from
        // the bus.
        GSYVideoManager.instance().releaseMediaPlayer()
        GSYVideoManager.releaseAllVideos()
        // 销毁下载任务
        EasyHttp.cancel(this)
        //反注册eventbus
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any SwitchBottomTabEvent closes this page, and runOnUiThread covers events posted from other
     * threads.
     */
    @Subscribe
    fun onSwitchMainMenuEvent(event: SwitchBottomTabEvent) {
        runOnUiThread {
            finish()
        }
    }

    /**
     * 下载模板
     */
    private fun download(videoModel: VideoModel) {
        val urlZip = videoModel.zip
        if (urlZip.isNullOrEmpty()) {
            binding.buttonMake.text = getString(R.string.make_now)
            binding.buttonMake.isSelected = false
            ToastUtils.showToast(this, getString(R.string.tip_current_no_network))
            return
        }
        binding.buttonMake.isSelected = true
        // Cancels an earlier download tagged with this activity, so repeated taps do not run two
        // transfers.
        EasyHttp.cancel(this)
        EasyHttp.download(this)
            .method(HttpMethod.GET)
            .file(File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), urlZip.substring(urlZip.lastIndexOf("/") + 1, urlZip.length)))
            .url(urlZip)
            .listener(object : OnDownloadListener {
                override fun onDownloadProgressChange(file: File, progress: Int) {
                    binding.buttonMake.text = "${getString(R.string.in_download)} $progress%"
                    binding.downloadProgress.progress = progress
                }

                // The zip is installed on the IO dispatcher, then the button and progress are
                // reset. A failed install logs an analytics event and shows a toast; a successful
                // one logs an event and opens the editor.
                override fun onDownloadSuccess(downloadFile: File) {
                    val zipFile = downloadFile.path
                    if (zipFile.isNullOrEmpty()) {
                        binding.buttonMake.text = getString(R.string.make_now)
                        binding.buttonMake.isSelected = false
                        binding.downloadProgress.progress = 0
                        ToastUtils.showToast(this@ShortVideoDetailActivity, getString(R.string.tip_download_failed))
                        return
                    }
                    lifecycleScope.launch {
                        val result = withContext(Dispatchers.IO) {
                            // The scene id is the template id, which is also passed to the editor
                            // as "sID".
                            TemplateInstallManager.installSingleSceneTemplate(
                                zipPath = zipFile,
                                templateRoot = AppConfig.multiSceneTemplateROOT,
                                templateName = TemplateInstallManager.templateNameFromUrl(urlZip),
                                tid = TemplateInstallManager.nowTid(),
                                sceneId = videoModel.id.toString()
                            )
                        }
                        binding.buttonMake.text = getString(R.string.make_now)
                        binding.buttonMake.isSelected = false
                        binding.downloadProgress.progress = 0
                        if (!result.success) {
                            val map: MutableMap<String, Any> = HashMap()
                            map["model_id"] = videoModel.id.toString()
                            map["page"] = "ShortVideoModelActivity"
                            map["description"] = getString(R.string.file_error)
                            map["type"] = "zipModel"
                            MobclickAgent.onEventObject(this@ShortVideoDetailActivity, "model_download_message", map)
                            ToastUtils.showToast(this@ShortVideoDetailActivity, getString(R.string.file_error))
                            return@launch
                        }
                        val map: MutableMap<String, Any> = HashMap()
                        map["page"] = "ShortVideoModelActivity"
                        map["state"] = "download_zip_success"
                        map["id"] = videoModel.id
                        map["templateUrl"] = urlZip
                        MobclickAgent.onEventObject(this@ShortVideoDetailActivity, "model_select_page_download", map)
                        val intent = Intent(this@ShortVideoDetailActivity, EditShortVideoActivity::class.java)
                        intent.putExtra("sID", videoModel.id.toLong())
                        startActivity(intent)
                    }
                }

                // Restores the idle button and clears the progress bar so the user can tap again.
                override fun onDownloadFail(file: File, throwable: Exception) {
                    ToastUtils.showToast(this@ShortVideoDetailActivity, getString(R.string.tip_download_failed))
                    binding.buttonMake.text = getString(R.string.make_now)
                    binding.buttonMake.isSelected = false
                    binding.downloadProgress.progress = 0
                }
            }).start()
    }
}
