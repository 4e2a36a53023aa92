/*
 * Lists the single-scene templates of one category in a three-column grid, previews the chosen one
 * by its thumbnail, and, once the user confirms, makes sure that scene is installed before handing
 * its id back. The MODELTYPE extra picks which menu_<type>.json is read from the unpacked menu. If
 * that file cannot be read, the menu is fetched once through CommonProxy and read again. confirm
 * first sends pro templates to VipActivity for non-VIP users. It then checks the install record
 * off the main thread, and either delivers at once or downloads and installs the zip first.
 * Delivery posts a ModelSelectEvent and finishes the activity.
 */
package com.pelrenor.activity

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivityModelSelectBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.pelrenor.App
import com.pelrenor.adapter.ModelSelectAdapter
import com.pelrenor.base.BaseActivity
import com.pelrenor.bean.SeverTempletData
import com.pelrenor.callback.ItemCallBack
import com.pelrenor.draft.DraftRepository
import com.pelrenor.event.ModelSelectEvent
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.proxy.ModelMenu
import com.pelrenor.util.TemplateInstallManager
import com.pelrenor.util.ToastUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.ZZLog
import org.greenrobot.eventbus.EventBus

/**
 * 场景模板选择：列出 MODELTYPE 分类（ModelMenu.index）的单场景模板，
 * 选中的模板未安装时先下载安装，然后以 ModelSelectEvent(sId) 交回自由创作。
 */
class SelectModelActivity : BaseActivity() {
    private lateinit var binding: ActivityModelSelectBinding
    private lateinit var adapter: ModelSelectAdapter
    private lateinit var coverImage: ImageView
    /**
     * Names the menu file in readMenu; it stays IMAGE.index when the extra is absent.
     */
    private var modelType = ModelMenu.IMAGE.index
    /**
     * Stays -1 until a template is selected, so confirm does nothing before the first select.
     */
    private var selectedIndex = -1
    /**
     * Set when an install starts, and reset only on a failure path, because success finishes the
     * activity. While it is set, repeated taps on next are ignored.
     */
    private var installing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModelSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        modelType = intent.getIntExtra("MODELTYPE", ModelMenu.IMAGE.index)

        // Scene templates have a thumbnail and no preview clip, so the thumbnail is the preview.
        binding.videoPlayView.visibility = View.GONE
        binding.playBtn.visibility = View.GONE
        binding.layoutBottom.visibility = View.GONE
        binding.menuTab.visibility = View.GONE
        coverImage = ImageView(this).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        binding.coverView.addView(coverImage, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        binding.coverView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        // Tapping a cell only selects and previews it; the next button confirms.
        adapter = ModelSelectAdapter(this, ItemCallBack { pos -> select(pos) })
        val list = RecyclerView(this).apply {
            layoutManager = GridLayoutManager(this@SelectModelActivity, 3)
            adapter = this@SelectModelActivity.adapter
        }
        binding.modelViewPage.adapter = SinglePageAdapter(list)

        binding.back.setOnClickListener { finish() }
        binding.next.setOnClickListener { confirm() }
        loadMenu(downloadIfMissing = true)
    }

    override fun onDestroy() {
        // Cancels requests tagged with this activity, so their download listeners do not run
        // against a destroyed screen.
        EasyHttp.cancel(this)
        super.onDestroy()
    }

    /** Reads menu_<type>.json of the unpacked menu zip; fetches the zip once when it is missing. */
    private fun loadMenu(downloadIfMissing: Boolean) {
        lifecycleScope.launch {
            val templates = withContext(Dispatchers.IO) { readMenu() }
            // The activity may have closed while the file was being read.
            if (isFinishing || isDestroyed) return@launch
            // The retry passes downloadIfMissing = false, so a menu that is still absent after a
            // successful fetch does not loop. It falls through to setData(null), and nothing is
            // selected.
            if (templates == null && downloadIfMissing) {
                CommonProxy.getInstance().loadMultiModelMenuJson(this@SelectModelActivity) { success ->
                    runOnUiThread {
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        if (success) {
                            loadMenu(downloadIfMissing = false)
                        } else {
                            ToastUtils.showToast(this@SelectModelActivity, getString(R.string.loading_failed))
                        }
                    }
                }
                return@launch
            }
            adapter.setData(templates)
            if (!templates.isNullOrEmpty()) select(0)
        }
    }

    /**
     * Reads multiSceneMenuROOT/<name derived from the menu URL>/menu_<modelType>.json. It returns
     * null both when the file is absent and when it cannot be read or parsed, so loadMenu treats a
     * corrupt menu like an absent one.
     */
    private fun readMenu(): List<SeverTempletData>? = try {
        val menuName = TemplateInstallManager.templateNameFromUrl(AppConfig.NORMAL_MULTI_MODEL_MENU_SERVER_URL)
        val file = File(AppConfig.multiSceneMenuROOT + File.separator + menuName, "menu_$modelType.json")
        if (file.isFile) {
            Gson().fromJson<List<SeverTempletData>>(
                file.readText(),
                object : TypeToken<List<SeverTempletData>>() {}.type
            )
        } else {
            null
        }
    } catch (e: Exception) {
        ZZLog.d("SelectModelActivity: 菜单读取失败 ${e.message}")
        null
    }

    private fun select(pos: Int) {
        // An out-of-range position is ignored, and the previous selection stays.
        val item = adapter.item.getOrNull(pos) ?: return
        selectedIndex = pos
        adapter.setSelect(pos)
        Glide.with(this).load(item.thumbUrl).placeholder(R.drawable.holder_icon).into(coverImage)
    }

    private fun confirm() {
        val item = adapter.item.getOrNull(selectedIndex) ?: return
        // A template without sId cannot be delivered, so confirm stops here.
        val sceneId = item.sId ?: return
        if (installing) return
        // The same rule as the list's pro badge: toPro in Chinese, overseasIsToPro elsewhere.
        val isPro = if (resources.configuration.locale.language == "zh") item.toPro else item.overseasIsToPro
        // The selection is kept, so the user can confirm again after returning from the VIP page.
        if (isPro && !App.getInstance().isInVip) {
            startActivity(Intent(this, VipActivity::class.java))
            overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
            return
        }
        installing = true
        lifecycleScope.launch {
            // An error during the lookup counts as not installed, so the template is downloaded
            // again.
            val installed = withContext(Dispatchers.IO) {
                runCatching {
                    TemplateInstallManager.findSingleSceneInstall(
                        App.getInstance().daoSession,
                        DraftRepository.appRoots(),
                        sceneId
                    ) != null
                }.getOrDefault(false)
            }
            // Both the lookup and the install may finish after the user has left the screen.
            if (isFinishing || isDestroyed) return@launch
            if (installed) {
                deliver(sceneId)
            } else {
                download(item, sceneId)
            }
        }
    }

    private fun download(item: SeverTempletData, sceneId: String) {
        val url = item.templateUrl
        if (url.isNullOrEmpty()) {
            installing = false
            ToastUtils.showToast(this, getString(R.string.tip_download_failed))
            return
        }
        // Drops any download still running for this activity before starting a new one.
        EasyHttp.cancel(this)
        EasyHttp.download(this)
            .method(HttpMethod.GET)
            .file(File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), url.substring(url.lastIndexOf("/") + 1)))
            .url(url)
            .listener(object : OnDownloadListener {
                override fun onDownloadProgressChange(file: File, progress: Int) {}

                override fun onDownloadSuccess(file: File) {
                    lifecycleScope.launch {
                        val result = withContext(Dispatchers.IO) {
                            // Installs on the IO dispatcher into the multi-scene template root,
                            // naming the template from its URL the same way readMenu names the
                            // menu.
                            TemplateInstallManager.installSingleSceneTemplate(
                                zipPath = file.path,
                                templateRoot = AppConfig.multiSceneTemplateROOT,
                                templateName = TemplateInstallManager.templateNameFromUrl(url),
                                tid = TemplateInstallManager.nowTid(),
                                sceneId = sceneId
                            )
                        }
                        if (isFinishing || isDestroyed) return@launch
                        if (result.success) {
                            deliver(sceneId)
                        } else {
                            // Clearing the flag lets the user tap next again to retry.
                            installing = false
                            ToastUtils.showToast(this@SelectModelActivity, getString(R.string.file_error))
                        }
                    }
                }

                override fun onDownloadFail(file: File, e: Exception) {
                    // Clearing the flag lets the user retry with another tap on next.
                    installing = false
                    ToastUtils.showToast(this@SelectModelActivity, getString(R.string.tip_download_failed))
                }
            })
            .start()
    }

    /**
     * Subscribers of ModelSelectEvent receive the scene id. The activity closes right after
     * posting.
     */
    private fun deliver(sceneId: String) {
        EventBus.getDefault().post(ModelSelectEvent(sceneId))
        finish()
    }

    /** The list is the pager's only page. */
    private class SinglePageAdapter(private val page: View) : PagerAdapter() {
        override fun getCount(): Int = 1

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
