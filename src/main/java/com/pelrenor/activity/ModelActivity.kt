/*
 * Shows one template's detail page: the template is parsed from the "item" intent extra as JSON,
 * its localized name, photo count and mm:ss length are filled in, and a looping preview plays in
 * the GSY player, whose progress listener moves the bottom seek bar. The favourite button reads
 * and writes rows keyed by the template's tId in the greenDAO collect table, posting
 * RefreshCollectEvent after each change. A tap on the download layout passes a VIP gate and then
 * reaches checkModel. checkModel looks for an installed copy on an IO thread and opens
 * EditTemplateActivity if one exists; otherwise download fetches the zip, installs it and opens
 * the editor. buttonMake.isSelected is set during a download and cleared on success or failure, so
 * a tap during a download is ignored.
 */
package com.pelrenor.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivityModelBinding
import com.pelrenor.App
import com.pelrenor.base.BaseActivity
import com.pelrenor.bean.AppData
import com.pelrenor.bean.CollectData
import com.pelrenor.dao.CollectDataDao
import com.pelrenor.draft.DraftRepository
import com.pelrenor.event.RefreshCollectEvent
import com.pelrenor.event.SwitchBottomTabEvent
import com.pelrenor.proxy.AppConfig
import com.pelrenor.util.NetWorkUtils
import com.pelrenor.util.PermissionDialogFactory
import com.pelrenor.util.PermissionsPageUtils
import com.pelrenor.util.TemplateInstallManager
import com.pelrenor.util.TextUtil
import com.pelrenor.util.ToastUtils
import com.kongzue.dialogx.util.TextInfo
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.ZZLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class ModelActivity : BaseActivity() {

    /**
     * Inflated in onCreate before init runs; every listener and callback below reads views through
     * it.
     */
    lateinit var binding: ActivityModelBinding

    /**
     * Stays null when the "item" extra is missing or parses to null; checkModel, download and
     * updateCollectData then do nothing.
     */
    private var dataArray: AppData.DataArray? = null

    /**
     * Created in init before initData, because loadPlayVideoInfo configures and builds the player
     * through it.
     */
    private lateinit var gsyVideoOptionBuilder: GSYVideoOptionBuilder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarFullTransparent()
        binding = ActivityModelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Needed for onSwitchMainMenuEvent; onDestroy undoes it.
        EventBus.getDefault().register(this)

        init()


    }

    private fun openModelPage() {
        // Records an analytics page event each time the detail page is set up.
        MobclickAgent.onEventObject(this, "ZZTemplateDetailPage_android", null)
    }


    private fun init() {
        // Must exist before initData, which calls loadPlayVideoInfo with this builder.
        gsyVideoOptionBuilder = GSYVideoOptionBuilder()
        initData()
    }

    private fun initData() {

        openModelPage()

        // The same JSON string is later stored as a favourite's content and passed to
        // EditTemplateActivity.
        val item = intent.getStringExtra("item")

        if (item != null) {
            // If this yields null, none of the fields below are filled, but the click listeners
            // further down are still attached.
            dataArray = Gson().fromJson(item, AppData.DataArray::class.java)
            if (dataArray != null) {
                initVipState(dataArray!!)
                // Each localized name goes to TextUtil.getText in a fixed order; loadPlayVideoInfo
                // repeats the same order for the video title.
                val name = TextUtil.getText(
                    dataArray!!.getcName(),
                    dataArray!!.geteName(),
                    dataArray!!.getjName(),
                    dataArray!!.arName,
                    dataArray!!.thName,
                    dataArray!!.ruName,
                    dataArray!!.frName,
                    dataArray!!.esName,
                    dataArray!!.deName,
                    dataArray!!.itName,
                    dataArray!!.koName,
                    dataArray!!.zhtwName,
                    dataArray!!.ptName,
                    dataArray!!.idName
                    )
                binding.modelName.text = name

                binding.itemMessage.text =
                    getString(R.string.need_model_max_resource, dataArray!!.photoTotal)

                // Unselected means no download is running; checkModel returns early while it is
                // selected.
                binding.buttonMake.isSelected = false

                // The pattern has only minutes and seconds. With GMT as the time zone, the local
                // offset is not added to the epoch-based Date.
                val formatter = SimpleDateFormat("mm:ss", Locale.CHINA)
                formatter.timeZone = TimeZone.getTimeZone("GMT+00:00")
                // timeLength is in seconds. For example, 75 becomes 75000 ms, which formats as
                // "01:15".
                val time = formatter.format(Date(dataArray!!.timeLength.toLong() * 1000))

                binding.durationTime.text = getString(R.string.time_info, time)

                loadPlayVideoInfo(dataArray!!)

                // The heart starts selected when at least one collect row has an Id equal to this
                // template's tId.
                binding.collectBtn.isSelected = App.instance.daoSession.collectDataDao.queryBuilder()
                    .where(CollectDataDao.Properties.Id.eq(dataArray!!.tId)).buildCount().count() > 0
            }
        }

        binding.collectBtn.setOnClickListener {

            // Clicks stay disabled until updateCollectData's finally block enables them again, so
            // rapid taps cannot overlap insert and delete.
            binding.collectBtn.isClickable = false
            // The selection is flipped first, so the new state decides between insert and delete.
            binding.collectBtn.isSelected = !binding.collectBtn.isSelected

            updateCollectData(binding.collectBtn.isSelected)
        }

        binding.vipState.setOnClickListener {
            val intent = Intent(this, VipActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
        }

        // Playback drives the bar through the progress listener set in loadPlayVideoInfo. Dragging
        // it seeks the player when the drag ends.
        binding.bottomProgressbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // A white thumb appears only while the user drags. onStopTrackingTouch makes it
                // transparent again.
                binding.bottomProgressbar.thumb = AppCompatResources.getDrawable(
                    this@ModelActivity, R.drawable._oval_white_10
                )
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

                binding.bottomProgressbar.thumb = AppCompatResources.getDrawable(
                    this@ModelActivity, R.drawable._oval_transparent_10
                )

                // Progress is treated as a percentage of the player's duration. For example, a
                // 40000 ms video at progress 25 gives 10000 ms.
                val duration: Int =
                    (binding.videoPlayer.gsyVideoManager.duration * (seekBar.progress * 0.01f)).toInt()

                // A result of 0, from progress 0 or an unknown duration, resets the video and
                // restarts it instead of seeking.
                if (duration > 0) {
                    binding.videoPlayer.seekTo(duration.toLong())
                } else {
                    binding.videoPlayer.onVideoReset()
                    binding.videoPlayer.startPlayLogic()
                }
            }
        })

        binding.playCoverView.setOnClickListener {
            when (binding.videoPlayer.currentState) {

                // paused
                5 -> binding.videoPlayer.onVideoResume()

                // playing
                2 -> binding.videoPlayer.onVideoPause()

                else -> {
                    // Any state other than paused or playing starts playback from the beginning.
                    binding.videoPlayer.startPlayLogic()
                }
            }
        }

        binding.backPress.setOnClickListener {
            finish()
        }

        binding.playView.setOnClickListener {
            // Leaving full screen fires onQuitFullscreen in the player callback, which shows
            // playCoverView again.
            binding.videoPlayer.startWindowFullscreen(this, false, true);
        }

        binding.downloadLayout.setOnClickListener {
            // The VIP check applies only when the pro badge set by initVipState is visible.
            // Non-VIP users are sent to VipActivity and checkModel is skipped.
            if (binding.vipState.visibility == View.VISIBLE) {
                //是否是vip
                var isVip = App.instance.getIsInVip()
                if (!isVip) {
                    val intent = Intent(this, VipActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
                    return@setOnClickListener
                }
            }

            checkModel()
        }
    }


    /**
     * Inserts or deletes the favourite row for dataArray's tId. Any exception skips the toast and
     * the event, and the finally block always re-enables the button.
     */
    private fun updateCollectData(isSelected: Boolean) {
        try {
            val item = intent.getStringExtra("item")
            if (dataArray != null) {
                if (isSelected) {
                    var collectData = CollectData()
                    // The creation time is stored in seconds, not milliseconds.
                    collectData.creatTime = System.currentTimeMillis() / 1000
                    collectData.id = dataArray!!.tId
                    collectData.isShortVideo = false
                    // The raw JSON extra is stored as the favourite's content.
                    collectData.content = item

                    App.instance.daoSession.collectDataDao.insert(collectData)

                    ToastUtils.showToast(this, getString(R.string.tip_collect_success))
                } else {
                    // Every row whose Id matches tId is removed, so duplicate rows for one
                    // template are all deleted.
                    App.instance.daoSession.collectDataDao.queryBuilder()
                        .where(
                            CollectDataDao.Properties.Id.eq(dataArray!!.tId)
                        ).buildDelete()
                        .executeDeleteWithoutDetachingEntities()

                    ToastUtils.showToast(this, getString(R.string.tip_collect_cancel))
                }

                // Posted after both insert and delete so that subscribers can reload their
                // favourites.
                EventBus.getDefault().post(RefreshCollectEvent())
            }
        } catch (_: Exception) {
        } finally {
            binding.collectBtn.isClickable = true
        }
    }

    /**
     * 加载小视频视频信息
     */
    private fun loadPlayVideoInfo(dataArray: AppData.DataArray) {
        // holder_icon is shown until the cover from thumbUrl loads.
        binding.videoPlayer.loadCoverImage(dataArray.thumbUrl, R.drawable.holder_icon)
        binding.videoPlayer.setEnlargeImageRes(R.mipmap.full_screen_icon);
        binding.videoPlayer.setShrinkImageRes(R.mipmap.exit_full_screen_icon);

        // Configures a looping, cache-while-playing preview with touch gestures off. The progress
        // listener copies playback progress into bottomProgressbar.
        gsyVideoOptionBuilder.setIsTouchWiget(false)
            .setUrl(dataArray.videoPreviewUrl)
            .setVideoTitle(
                TextUtil.getText(
                    dataArray.getcName(),
                    dataArray.geteName(),
                    dataArray.getjName(),
                    dataArray.arName,
                    dataArray.thName,
                    dataArray.ruName,
                    dataArray.frName,
                    dataArray.esName,
                    dataArray.deName,
                    dataArray.itName,
                    dataArray.koName,
                    dataArray.zhtwName,
                    dataArray.ptName,
                    dataArray.idName
                ))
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
            .setGSYVideoProgressListener { progress, _, _, _ ->
                binding.bottomProgressbar.progress = progress.toInt()
            }
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    // Each callback calls setUI with the player's current full-screen flag so the
                    // controls match the mode it is in.
                    binding.videoPlayer.setUI(binding.videoPlayer.isIfCurrentIsFullscreen)
                }

                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    binding.videoPlayer.setUI(binding.videoPlayer.isIfCurrentIsFullscreen)
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    // The tap cover is shown only in the in-page player and is hidden while full
                    // screen.
                    binding.playCoverView.visibility = View.VISIBLE
                    binding.videoPlayer.setUI(binding.videoPlayer.isIfCurrentIsFullscreen)
                }

                override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                    binding.playCoverView.visibility = View.GONE
                    binding.videoPlayer.setUI(binding.videoPlayer.isIfCurrentIsFullscreen)
                }
            })
            .build(binding.videoPlayer)

        // Sets the in-page, non-full-screen layout before playback starts on its own when the page
        // opens.
        binding.videoPlayer.setUI(false)
        binding.videoPlayer.startPlayLogic()
    }

    private fun initVipState(dataArray: AppData.DataArray) {
        // Only the language code is compared. "zh" reads isToPro, and every other language reads
        // isOverseasIsToPro.
        val cName = App.instance.applicationContext.resources.configuration.locale.language == "zh"
        if (cName) {
            // The badge's visibility is what the download layout's click handler checks before
            // asking for VIP.
            binding.vipState.visibility = if (dataArray.isToPro) View.VISIBLE else View.GONE
        } else {
            binding.vipState.visibility =
                if (dataArray.isOverseasIsToPro) View.VISIBLE else View.GONE
        }
    }


    /**
     * Returns true for an empty array, since only an explicit PERMISSION_DENIED entry fails the
     * check.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // requestCode is not examined, so any permission result in this activity either shows the
        // settings dialog or continues to checkModel.
        if (!hasAllPermissionsGranted(grantResults)) {
            showPermissionsDialog()
        } else {
            checkModel()
        }
    }

    /**
     * 显示允许权限弹窗
     */
    private fun showPermissionsDialog() {
        // No dialog is built for an activity that is finishing or already destroyed.
        if (isFinishing || isDestroyed) return
        PermissionDialogFactory.build(
            getString(R.string.tip),
            getString(R.string.tip_to_setting_permission_msg),
            getString(R.string.to_setting),
            getString(R.string.no_current)
        )
            .setMaskColor(resources.getColor(R.color.black50))
            .setCancelTextInfo(TextInfo().setFontColor(resources.getColor(R.color.gray_normal)))
            .setOkButton { dialog, _ ->
                dialog.dismiss()
                // The OK button sends the user to the permission settings page through
                // PermissionsPageUtils.
                val permissionsPageUtils = PermissionsPageUtils(this)
                permissionsPageUtils.jumpPermissionPage()
                false
            }
            .setCancelButton { dialog, _ ->
                dialog.dismiss()
                false
            }
            .show()
    }

    private fun checkModel() {
        // Nothing happens when no template was parsed.
        val model = dataArray ?: return
        // The extra is read before launching the coroutine and passed to EditTemplateActivity when
        // the template is already installed.
        val itemJson = intent.getStringExtra("item")
        lifecycleScope.launch {
            val installed = withContext(Dispatchers.IO) {
                try {
                    // The expected file is multiSceneTemplateROOT/templateName/flagName.json.
                    // installBigTemplate receives the same templateName and flagName after a
                    // download.
                    val templateName =
                        TemplateInstallManager.templateNameFromUrl(model.templateUrl)
                    // Only the last extension is removed. "scene.plist" becomes "scene", and a
                    // name without a dot is kept whole.
                    val flagName = model.plistName.substringBeforeLast('.', model.plistName)
                    val jsonPath = File(
                        AppConfig.multiSceneTemplateROOT,
                        "${templateName}${File.separator}${flagName}.json"
                    )
                    // A non-null lookup result, which uses the DAO session, the draft roots, tId
                    // and the JSON path, counts as installed.
                    TemplateInstallManager.findBigTemplateInstall(
                        App.instance.daoSession,
                        DraftRepository.appRoots(),
                        model.tId,
                        jsonPath
                    ) != null
                } catch (e: Exception) {
                    // Any failure is logged and treated as not installed, so the flow goes on to
                    // the download path.
                    ZZLog.d("ModelActivity install check failed: ${e.message}")
                    false
                }
            }

            // The activity may have finished during the IO lookup, so nothing touches it
            // afterwards.
            if (isFinishing || isDestroyed) return@launch
            if (installed) {
                val intent = Intent(this@ModelActivity, EditTemplateActivity::class.java)
                intent.putExtra("item", itemJson)
                startActivity(intent)
                return@launch
            }

            // A selected button means a download is already running, so this tap starts nothing.
            if (binding.buttonMake.isSelected) {
                return@launch
            }

            // Without a network connection only a toast is shown and no download starts.
            if (NetWorkUtils.isTrueNetworkAvailable(this@ModelActivity)) {
                download()
            } else {
                ToastUtils.showToast(this@ModelActivity, getString(R.string.tip_current_no_network))
            }
        }
    }

    private fun checkPermissions() {
        // checkModel runs only when checkStoragePermissions returns true.
        val permissions = checkStoragePermissions(this)
        if (permissions) {
            checkModel()
        }
    }


    override fun onPause() {
        super.onPause()
        // Pauses the shared GSY player with the activity. onResume resumes it.
        GSYVideoManager.onPause()
    }

    override fun onBackPressed() {
        // Back first leaves the full-screen player window if one is showing; otherwise the page
        // finishes.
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
        // The player is released, its pending requests are cancelled, and the EventBus registration
        // from onCreate is undone.
        GSYVideoManager.instance().releaseMediaPlayer()
        GSYVideoManager.releaseAllVideos()
        EasyHttp.cancel(this)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onSwitchMainMenuEvent(switchBottomTabEvent: SwitchBottomTabEvent) {
        // EventBus's default delivery runs on the posting thread, so finishing is moved to the UI
        // thread. Any tab switch closes this page.
        runOnUiThread { finish() }
    }

    private fun download() {
        val model = dataArray ?: return
        // Marks the download as running; both download outcomes clear this flag.
        binding.buttonMake.isSelected = true
        EasyHttp.cancel(model)
        // The file goes into the app's external Downloads directory, named after the URL's last
        // segment. For example, ".../a/t1.zip" gives "t1.zip", and a URL without "/" uses the
        // whole URL as the name.
        EasyHttp.download(this)
            .method(HttpMethod.GET)
            .file(
                File(
                    getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    model.templateUrl.substring(
                        model.templateUrl.lastIndexOf(
                            "/"
                        ) + 1, model.templateUrl.length
                    )
                )
            )
            .url(model.templateUrl)
            .listener(object : OnDownloadListener {
                override fun onDownloadProgressChange(file: File?, progress: Int) {
                    // Shows the download text followed by the percentage, for example "… 42%", and
                    // mirrors it on downloadProgress.
                    binding.buttonMake.text = getString(R.string.in_download) + " " + progress + "%"
                    binding.downloadProgress.progress = progress
                }

                override fun onDownloadSuccess(downloadFile: File) {
                    lifecycleScope.launch {
                        // Unzipping and installing run on the IO dispatcher inside lifecycleScope.
                        val installResult = withContext(Dispatchers.IO) {
                            val zipPath = downloadFile.path
                            val templateName =
                                TemplateInstallManager.templateNameFromUrl(model.templateUrl)
                            val flagName = model.plistName.substringBeforeLast('.', model.plistName)
                            TemplateInstallManager.installBigTemplate(
                                zipPath,
                                AppConfig.multiSceneTemplateROOT,
                                templateName,
                                flagName,
                                model.gettId()
                            )
                        }

                        // The button and progress are reset before the result is checked, so both
                        // success and failure let a later tap start again.
                        binding.buttonMake.text = getString(R.string.make_now)
                        binding.buttonMake.isSelected = false
                        binding.downloadProgress.progress = 0

                        // A failed install logs a zipModel analytics event with the model id and
                        // shows a file-error toast, and the editor is not opened.
                        if (!installResult.success) {
                            val hashMap = HashMap<String, Any>()
                            hashMap["model_id"] = model.gettId().toString()
                            hashMap["page"] = "ModelActivity"
                            hashMap["description"] = getString(R.string.file_error)
                            hashMap["type"] = "zipModel"
                            MobclickAgent.onEventObject(this@ModelActivity, "model_download_message", hashMap)
                            ToastUtils.showToast(this@ModelActivity, getString(R.string.file_error))
                            return@launch
                        }

                        // One success analytics event is sent per installed model item, each with
                        // its sId.
                        for (item in installResult.modelItems) {
                            val successMap = HashMap<String, Any>()
                            successMap["tid"] = model.gettId()
                            successMap["sid"] = item.sId
                            successMap["page"] = "ModelActivity"
                            successMap["type"] = "downloadModel"
                            MobclickAgent.onEventObject(this@ModelActivity, "model_download_success", successMap)
                        }

                        // The editor opens only when the original "item" extra is still present.
                        val item = intent.getStringExtra("item")
                        if (item != null) {
                            val intent = Intent(this@ModelActivity, EditTemplateActivity::class.java)
                            intent.putExtra("item", item)
                            startActivity(intent)
                        }
                    }
                }

                override fun onDownloadFail(file: File?, e: Exception?) {
                    // The failure handling runs on the UI thread. It logs a downloadModel event,
                    // resets the button and progress so checkModel can try again, and shows a
                    // toast.
                    runOnUiThread {
                        val hashMap = HashMap<String, Any>()
                        hashMap["page"] = "ModelActivity"
                        hashMap["model_id"] = model.tId.toString()
                        hashMap["description"] = getString(R.string.tip_download_failed)
                        hashMap["type"] = "downloadModel"
                        MobclickAgent.onEventObject(this@ModelActivity, "model_download_message",hashMap)
                        binding.buttonMake.text = getString(R.string.make_now)
                        binding.buttonMake.isSelected = false
                        binding.downloadProgress.progress = 0
                        ToastUtils.showToast(this@ModelActivity, getString(R.string.tip_download_failed))
                    }
                }
            }).start()
    }


}
