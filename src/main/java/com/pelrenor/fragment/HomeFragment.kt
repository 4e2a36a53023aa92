/*
 * Builds the home screen's tabbed pager, filling it first from remote categories (cached, then
 * fresh) and falling back to locally stored template data or a freshly fetched model JSON when the
 * network load fails. Each load is stamped with a generation counter, and every callback checks
 * that counter together with the view binding, so results from a superseded load or a destroyed
 * view are dropped. The nested TabPagerAdapter puts a favorites page at index 0 and an "all" page
 * at index 1, then one page per category or template. syncFavoriteUiForPager and changeTabTextSize
 * keep the favorite button and tab strip in step with the pager, and EventBus events let other
 * screens switch tabs or refresh the "all" page.
 */
package com.pelrenor.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.OnTabSelectListener
import com.hjq.http.EasyHttp
import com.hjq.http.model.HttpMethod
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.FragmentHomeBinding
import com.pelrenor.App
import com.pelrenor.activity.TemplateSearchActivity
import com.pelrenor.activity.VipActivity
import com.pelrenor.bean.AppData
import com.pelrenor.bean.BigVideoCategory
import com.pelrenor.bean.TabEntity
import com.pelrenor.event.RefreshHomeAllEvent
import com.pelrenor.event.ShowHideActionFloatMenu
import com.pelrenor.event.SwitchTabMenuEvent
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.BigVideoTemplateApi
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.proxy.HttpProxy
import com.pelrenor.util.MaterialProcessingHud
import com.pelrenor.util.TextUtil
import com.pelrenor.util.ToastUtils

import java.io.File

import okhttp3.Call

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null
    /**
     * After onDestroyView nulls _binding this getter throws, so asynchronous callbacks must check
     * _binding or isCategoryLoadActive before reaching it.
     */
    private val binding get() = _binding ?: throw IllegalArgumentException("HomeFragment View 已销毁")

    private var appData: AppData? = null
    private lateinit var mAdapter: TabPagerAdapter
    /**
     * Set to true when remote categories are rendered and to false on the JSON fallback;
     * onRefreshHomeAllEvent acts only while it is true.
     */
    private var isApiMode = false
    private var apiCategories: List<BigVideoCategory>? = null
    /**
     * Gates category redraws through shouldRender, and its hasRenderedContent keeps a failed fresh
     * load from replacing categories already on screen.
     */
    private val categoryRenderState = HomeCategoryRenderState()
    /**
     * Bumped by every loadApiData call and by onDestroyView, and callbacks compare it with the
     * value they captured. Example: a refresh tap starts generation 2 while generation 1 is still
     * pending, so when generation 1 answers, 1 != 2 and its result is ignored.
     */
    private var categoryLoadGeneration = 0
    /**
     * Holds the in-flight category request so that a new load or view destruction can cancel it.
     */
    private var categoryCall: Call? = null
    private var loadingHud: MaterialProcessingHud.Session? = null

    companion object {
        const val FAVORITE_PAGE_INDEX = 0
        /**
         * The adapter always places the "all" page at this index, directly after the favorites
         * page.
         */
        const val BROWSE_FIRST_PAGE_INDEX = 1

        fun newInstance(): HomeFragment = HomeFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        // EventBus rejects a second registration of the same subscriber, so the check guards
        // re-entry.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Both calls use binding, so inflation must come first.
        init()
        initListener()
        return binding.root
    }

    private fun init() {
        val language = App.getInstance().applicationContext.resources.configuration.locale.language.lowercase()
        // Arabic locales get a fixed tab width of 60.
        if (language.startsWith("ar")) {
            binding.menuTab.setTabWidth(60f)
        }
        loadApiData()
        // The VIP page and the guide's page 4 play the preview video saved from the stored app data.
        App.getInstance().daoSession.appLocalDao.load(0L)?.content?.vipVideoPreviewInfo?.videoUrl
            ?.takeIf { it.isNotEmpty() }?.let { downloadVipVideoFile(it) }
    }

    /**
     * Takes a new generation and cancels any older request. The first callback receives cached
     * categories and the second receives the network result.
     */
    private fun loadApiData() {
        val generation = ++categoryLoadGeneration
        categoryCall?.cancel()
        categoryCall = BigVideoTemplateApi.getInstance().loadCategories(
            { cachedCategories ->
                if (cachedCategories.isEmpty()) return@loadCategories
                // UI work is posted to the host's UI thread, and if the fragment has no activity
                // the result is dropped.
                activity?.runOnUiThread {
                    if (!isCategoryLoadActive(generation)) return@runOnUiThread
                    renderApiCategories(cachedCategories)
                }
            },
            { ok, categories ->
            activity?.runOnUiThread {
                // The HUD is closed before the generation check, so a stale response still clears
                // a spinner shown by the refresh button.
                dismissLoadingHud()
                if (!isCategoryLoadActive(generation)) return@runOnUiThread
                if (ok && !categories.isNullOrEmpty()) {
                    renderApiCategories(categories)
                    // After rendering, the first page of every category is preloaded. Completion
                    // posts RefreshHomeAllEvent, which only reloads the "all" page when it is the
                    // current page.
                    BigVideoTemplateApi.getInstance().preloadAllFirstPages(categories) {
                        activity?.runOnUiThread {
                            if (!isCategoryLoadActive(generation)) return@runOnUiThread
                            EventBus.getDefault().post(RefreshHomeAllEvent())
                        }
                    }
                } else {
                    // If cached categories are already on screen, a failed network load keeps them
                    // instead of falling back.
                    if (categoryRenderState.hasRenderedContent) return@runOnUiThread
                    fallbackToJsonMode(generation)
                }
            }
        })
    }

    private fun isCategoryLoadActive(generation: Int): Boolean {
        // A load counts only while the view exists and no newer load or view destruction has
        // bumped the generation.
        return _binding != null && generation == categoryLoadGeneration
    }

    private fun renderApiCategories(categories: List<BigVideoCategory>) {
        // When shouldRender returns false, the existing pager is left untouched.
        if (_binding == null || !categoryRenderState.shouldRender(categories)) return
        isApiMode = true
        apiCategories = categories
        binding.networkErrorLayout.visibility = View.GONE
        binding.contentPanel.visibility = View.VISIBLE
        initApiTabs()
    }

    private fun clearAllFragments() {
        // Child transactions after the state is saved are not allowed, and a detached fragment has
        // no usable child manager, so both cases return early.
        if (!isAdded || isStateSaved) return
        try {
            val fragmentManager = childFragmentManager
            val fragments = fragmentManager.fragments
            if (fragments.isEmpty()) return

            val ft = fragmentManager.beginTransaction()
            var removedCount = 0
            // Only page types created by TabPagerAdapter are removed. FragmentPagerAdapter reuses
            // fragments it finds under its "android:switcher:<viewId>:<position>" tags, so stale
            // pages would otherwise be shown for new data.
            for (fragment in fragmentManager.fragments) {
                if (fragment is HomeTabPageFragment ||
                    fragment is HomeAllPageFragment ||
                    fragment is FavoriteFragment
                ) {
                    ft.remove(fragment)
                    removedCount++
                }
            }
            if (removedCount > 0) {
                ft.commitAllowingStateLoss()
                // Runs the removal immediately, so it is finished before a new adapter is attached
                // to the pager.
                fragmentManager.executePendingTransactions()
                android.util.Log.d("HomeFragment", "clearAllFragments: 已清理 $removedCount 个 fragments")
                // The favorites page was just removed, so the button and overlay return to their
                // unselected state.
                _binding?.apply {
                    favoriteBtn.isSelected = false
                    favoriteBtn.setImageResource(R.mipmap.favorite_unselect_icon)
                    favoriteOverlay.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged, and the caller goes on to build the new adapter.
            android.util.Log.e("HomeFragment", "clearAllFragments failed: ${e.message}", e)
        }
    }

    private fun initApiTabs() {
        val activity = this.activity ?: return
        clearAllFragments()

        // A fresh adapter is built on each render rather than updating the old one in place.
        mAdapter = TabPagerAdapter(activity, childFragmentManager)
        mAdapter.setApiData(apiCategories ?: emptyList())

        binding.contentPanel.adapter = mAdapter
        binding.menuTab.setViewPager(binding.contentPanel)
        attachMenuTabListeners()

        // Clearing first stops repeated renders from stacking listeners.
        binding.contentPanel.clearOnPageChangeListeners()
        binding.contentPanel.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Forwards scroll offsets so the tab strip's indicator follows the swipe.
                binding.menuTab.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                syncFavoriteUiForPager(position)
                changeTabTextSize(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // In API mode the VIP badge asks the server, while initData's JSON mode checks a local
        // flag instead.
        initVipStateListener()

        // setApiData always adds the favorites and "all" entries, so the count is at least 2 and
        // the pager opens on the "all" page instead of favorites.
        if (mAdapter.count > 1) {
            binding.contentPanel.setCurrentItem(1, false)
            syncFavoriteUiForPager(1)
            changeTabTextSize(1)
        }
    }

    private fun initVipStateListener() {
        binding.vipState.setOnClickListener {
            // Shows a toast if the server reports VIP, and otherwise opens VipActivity.
            HttpProxy.getInstance().getVipInfoAPI { isVip ->
                activity?.runOnUiThread {
                    if (isVip) {
                        ToastUtils.showToast(activity, getString(R.string.tip_vip_has_opened))
                    } else {
                        val intent = Intent(activity, VipActivity::class.java)
                        startActivity(intent)
                        activity?.overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
                    }
                }
            }
        }
    }

    /**
     * Clearing the render state lets a later API load render again. Stored app data (record 0) is
     * used immediately if present; otherwise the model JSON is fetched behind the HUD.
     */
    private fun fallbackToJsonMode(generation: Int) {
        if (!isCategoryLoadActive(generation)) return
        categoryRenderState.clear()
        // Holds the stored record for id 0, not a number.
        val count = App.getInstance().daoSession.appLocalDao.load(0L)
        if (count != null) {
            isApiMode = false
            binding.networkErrorLayout.visibility = View.GONE
            binding.contentPanel.visibility = View.VISIBLE
            initData()
            return
        }

        showLoadingHud()
        CommonProxy.getInstance().loadModelJson { success ->
            activity?.runOnUiThread {
                dismissLoadingHud()
                if (!isCategoryLoadActive(generation)) return@runOnUiThread
                if (success) {
                    isApiMode = false
                    binding.networkErrorLayout.visibility = View.GONE
                    binding.contentPanel.visibility = View.VISIBLE
                    initData()
                } else {
                    // Both sources have failed, so the error layout with its refresh button
                    // replaces the pager.
                    binding.networkErrorLayout.visibility = View.VISIBLE
                    binding.contentPanel.visibility = View.GONE
                    ToastUtils.showToast(activity, getString(R.string.tip_net_work_unavailable))
                }
            }
        }
    }

    private fun initShortVideoView() {
        binding.shortVideoPanel.visibility = View.GONE
    }

    private fun initListener() {
        // Shows the HUD, reloads country info and the model JSON (ignoring their results), then
        // restarts the category load. The HUD is closed by loadApiData's result callback.
        binding.refreshPage.setOnClickListener {
            showLoadingHud()
            CommonProxy.getInstance().loadIPCountryInfo {}
            CommonProxy.getInstance().loadModelJson {}
            loadApiData()
        }

        binding.shortVideoPanel.setOnClickListener {
            activity
        }

        binding.favoriteBtn.setOnClickListener {
            enterFavoriteMode()
        }
        // The overlay starts hidden until the favorites page is used.
        binding.favoriteOverlay.visibility = View.GONE

        // 首页搜索入口：打开模板搜索页。
        binding.searchButton.setOnClickListener {
            activity?.let {
                it.startActivity(Intent(it, TemplateSearchActivity::class.java)
                    .putExtra("template_search_source", 0))
                it.overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
            }
        }
    }

    private fun enterFavoriteMode() {
        // Already on favorites, so nothing changes.
        if (binding.contentPanel.currentItem == FAVORITE_PAGE_INDEX) {
            return
        }
        binding.contentPanel.setCurrentItem(FAVORITE_PAGE_INDEX, false)
        syncFavoriteUiForPager(FAVORITE_PAGE_INDEX)
        changeTabTextSize(FAVORITE_PAGE_INDEX)
    }

    private fun syncFavoriteUiForPager(position: Int) {
        // The button is selected exactly when the pager is on index 0.
        if (position == FAVORITE_PAGE_INDEX) {
            binding.favoriteBtn.isSelected = true
            binding.favoriteBtn.setImageResource(R.mipmap.favorite_select_icon)
        } else {
            binding.favoriteBtn.isSelected = false
            binding.favoriteBtn.setImageResource(R.mipmap.favorite_unselect_icon)
        }
    }

    private fun attachMenuTabListeners() {
        binding.menuTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                binding.contentPanel.setCurrentItem(position, false)
                syncFavoriteUiForPager(position)
                changeTabTextSize(position)
            }

            // Reselecting re-applies the same page and styles as a fresh selection.
            override fun onTabReselect(position: Int) {
                binding.contentPanel.setCurrentItem(position, false)
                syncFavoriteUiForPager(position)
                changeTabTextSize(position)
            }
        })
    }

    /**
     * Builds the JSON-mode pager from the stored record 0. If the record or its content is
     * missing, the pager is left as it is.
     */
    private fun initData() {
        val activity = this.activity ?: return
        clearAllFragments()

        val appLocal = App.getInstance().daoSession.appLocalDao.load(0L)
        if(appLocal != null && appLocal.content != null){
            mAdapter = TabPagerAdapter(activity, childFragmentManager)
            try{
                appData = appLocal.content
                mAdapter.setData(appData!!.template)
            }catch (e: Exception){
                Log.e("HomeFragment catch", "HomeFragment initData  failed")
                binding.networkErrorLayout.visibility = View.VISIBLE
                binding.contentPanel.visibility = View.GONE
                return
            }

            binding.contentPanel.adapter = mAdapter
            binding.menuTab.setViewPager(binding.contentPanel)
            attachMenuTabListeners()

            binding.contentPanel.clearOnPageChangeListeners()
            binding.contentPanel.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    binding.menuTab.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    syncFavoriteUiForPager(position)
                    changeTabTextSize(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })

            binding.vipState.setOnClickListener {
                // The click can arrive after the fragment has lost its activity.
                val act = this@HomeFragment.activity ?: return@setOnClickListener
                // JSON mode relies on the app's local VIP flag and asks VipActivity to show its
                // video.
                if (App.getInstance().getIsInVip()) {
                    ToastUtils.showToast(act, act.getString(R.string.tip_vip_has_opened))
                } else {
                    val intent = Intent(act, VipActivity::class.java)
                    intent.putExtra("showVideo", true)
                    act.startActivity(intent)
                    act.overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
                }
            }

            // setData also adds favorites and "all" first, so the pager opens on the "all" page.
            if (mAdapter.count > 1) {
                binding.contentPanel.setCurrentItem(1, false)
                syncFavoriteUiForPager(1)
                changeTabTextSize(1)
            }
        }
    }

    private fun downloadVipVideoFile(videoUrl: String) {
        val activity = this.activity ?: return
        // Cancels EasyHttp requests tagged with the host activity before a new download starts.
        EasyHttp.cancel(activity)
        val folder = File(AppConfig.vipVideoResourceRoot)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        // The final name is the URL's last path segment; for example, ".../media/intro.mp4"
        // becomes vipVideoResourceRoot/intro.mp4.
        val videoFile = File(AppConfig.vipVideoResourceRoot + File.separator + videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length))
        // The temporary name puts the current time in whole seconds before that segment, so each
        // attempt writes to its own file.
        val cacheVideoFile = File(
            AppConfig.vipVideoResourceRoot + File.separator
                + (System.currentTimeMillis() / 1000).toString()
                + videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length)
        )
        // Downloads only when the final file is absent. The data goes to the temporary file, and
        // the listener copies it to the final name, so a partial download never sits under the
        // final name.
        if (!videoFile.exists()) {
            val act = this.activity ?: return
            EasyHttp.download(act as LifecycleOwner)
                .method(HttpMethod.GET)
                .file(cacheVideoFile)
                .url(videoUrl)
                .listener(VipVideoDownloadListener(videoFile, cacheVideoFile))
                .start()
        }
    }

    /**
     * Tab 0 (favorites) is hidden by emptying its text, making it transparent and shrinking it to
     * 1x1. Every other tab is padded and sized to its content.
     */
    private fun changeTabTextSize(position: Int) {
        val tabCount = binding.menuTab.tabCount
        for (i in 0 until tabCount) {
            val tabTitle = binding.menuTab.getTitleView(i)

            if (i == 0) {
                tabTitle.text = ""
                tabTitle.alpha = 0.0f
                tabTitle.setPadding(0, 0, 0, 0)
                val layoutParams = tabTitle.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = 1
                layoutParams.height = 1
                layoutParams.rightMargin = 0
                tabTitle.layoutParams = layoutParams
                tabTitle.setBackgroundColor(0)
            } else {
                tabTitle.alpha = 1.0f
                tabTitle.setPadding(24, 12, 24, 12)
                val layoutParams = tabTitle.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.rightMargin = 15
                tabTitle.layoutParams = layoutParams
                // On the favorites page, active is -1, so no visible tab is highlighted. Example:
                // position 3 gives tab 3 the selected background and white text, and every other
                // tab gets grey.
                val active = if (position == FAVORITE_PAGE_INDEX) -1 else position
                if (i == active) {
                    tabTitle.setBackgroundResource(R.drawable.rounder_select_menu_30_background)
                    tabTitle.setTextColor(resources.getColor(R.color.white))
                } else {
                    tabTitle.setBackgroundResource(R.drawable.rounder_unselect_menu_30_background)
                    tabTitle.setTextColor(resources.getColor(R.color.text_unselect_grey))
                }
            }
        }
    }

    /** 浏览首页首个业务 Tab 标题；数据未就绪时返回默认标题。 */
    fun getFirstTabTitle(): String {
        // mAdapter is assigned only after data arrives, so reading it earlier would throw.
        if (::mAdapter.isInitialized) {
            if (mAdapter.count > BROWSE_FIRST_PAGE_INDEX) {
                return mAdapter.getPageTitle(BROWSE_FIRST_PAGE_INDEX).toString()
            }
        }
        // Falls back to the trending tab string, or to a built-in literal when no activity is
        // attached.
        return activity?.resources?.getString(R.string.short_video_trending_tab)
            ?: "\uD83D\uDD25最流行"
    }

    @Subscribe
    fun onRefreshHomeAllEvent(event: RefreshHomeAllEvent) {
        if (_binding == null) return
        if (!isApiMode) return
        // Only the API-mode "all" page, and only while it is the current page, is refreshed.
        if (binding.contentPanel.currentItem != 1) return
        // The tag follows FragmentPagerAdapter's naming for the page at position 1.
        val fragment = childFragmentManager.findFragmentByTag("android:switcher:${R.id.content_panel}:1")
        if (fragment is HomeAllPageFragment) {
            fragment.refreshApiData()
        }
    }

    @Subscribe
    fun onSwitchTabMenuEvent(event: SwitchTabMenuEvent) {
        activity?.runOnUiThread {
            if (_binding == null) return@runOnUiThread
            // Event positions skip the favorites page; for example, event position 0 maps to pager
            // index 1, the "all" page. Indexes outside the adapter are ignored.
            val targetIndex = event.position + 1
            val adapter = binding.contentPanel.adapter ?: return@runOnUiThread
            if (targetIndex < 0 || targetIndex >= adapter.count) return@runOnUiThread
            binding.contentPanel.setCurrentItem(targetIndex, false)
            syncFavoriteUiForPager(targetIndex)
            changeTabTextSize(targetIndex)
        }
    }

    @Subscribe
    fun showHideActionFloatMenu(event: ShowHideActionFloatMenu) {
        if (_binding == null) return
        if (event.state) {
            // The panel is shown or hidden only when its visibility actually changes.
            if (!binding.shortVideoPanel.isVisible) {
                binding.shortVideoPanel.show()
            }
        } else {
            if (binding.shortVideoPanel.isVisible) {
                binding.shortVideoPanel.hide()
            }
        }
    }

    override fun onDestroyView() {
        // Order matters: bumping the generation and cancelling the call make pending callbacks
        // bail, and clearing the render state lets a recreated view render again. _binding is
        // nulled last, after unregistering.
        dismissLoadingHud()
        categoryLoadGeneration++
        categoryCall?.cancel()
        categoryCall = null
        categoryRenderState.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        _binding = null
        super.onDestroyView()
    }

    /** 首页分类加载 HUD；无 Host 时安全跳过。 */
    private fun showLoadingHud() {
        val host = activity ?: return
        // Any earlier session is closed first, so only one HUD is held at a time.
        loadingHud?.dismiss()
        loadingHud = MaterialProcessingHud.show(host, getString(R.string.loading))
    }

    /** 关闭首页分类加载 HUD；重复调用安全。 */
    private fun dismissLoadingHud() {
        loadingHud?.dismiss()
        loadingHud = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels EasyHttp requests tagged with this fragment.
        EasyHttp.cancel(this)
    }

    /** 切换到指定页并同步收藏按钮与 Tab 样式；View 已销毁时跳过。 */
    fun setSelectedTab(index: Int) {
        if (_binding == null) return
        binding.contentPanel.setCurrentItem(index, false)
        syncFavoriteUiForPager(index)
        changeTabTextSize(index)
    }

    /**
     * datas mixes three kinds of entry: the favorites marker at 0, a TabEntity for the "all" page
     * at 1, and templates or categories from index 2 on.
     */
    class TabPagerAdapter(val activity: FragmentActivity, val fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val datas: MutableList<Any> = ArrayList()
        /**
         * Decides whether the "all" page created in getItem is switched to API mode.
         */
        private var isApiMode = false

        fun setData(template: List<AppData.Template>) {
            isApiMode = false
            datas.clear()
            datas.add(HomeFavoritePagerMarker)
            val title = TabEntity(activity.resources.getString(R.string.short_video_trending_tab), 0, 0)
            datas.add(title)
            datas.addAll(template)
            notifyDataSetChanged()
        }

        fun setApiData(categories: List<BigVideoCategory>) {
            isApiMode = true
            datas.clear()
            datas.add(HomeFavoritePagerMarker)
            val title = TabEntity(activity.resources.getString(R.string.short_video_trending_tab), 0, 0)
            datas.add(title)
            datas.addAll(categories)
            notifyDataSetChanged()
        }

        /**
         * The marker gets an empty title, and templates and categories take a localized name
         * chosen by TextUtil.getText from their per-language names. Anything else gets the
         * trending tab string.
         */
        fun getTitle(position: Int): CharSequence {
            val data = datas[position]
            if (data === HomeFavoritePagerMarker) {
                return ""
            }
            if (data is AppData.Template) {
                return TextUtil.getText(
                    data.templateTypeCname, data.templateTypeEname, data.templateTypeJname,
                    data.templateTypeArname, data.templateTypeThname, data.templateTypeRuname,
                    data.templateTypeFrname, data.templateTypeEsname, data.templateTypeDename,
                    data.templateTypeItname, data.templateTypeKoname, data.templateTypeZhtwname,
                    data.templateTypePtname, data.templateTypeIdname
                )
            } else if (data is BigVideoCategory) {
                return TextUtil.getText(
                    data.cName, data.eName, data.jName,
                    data.arName, data.thName, data.ruName,
                    data.frName, data.esName, data.deName,
                    data.itName, data.koName, data.zhtwName,
                    data.ptName, data.idName
                )
            }
            return activity.resources.getString(R.string.short_video_trending_tab)
        }

        override fun getCount() = datas.size

        override fun getItem(position: Int): Fragment {
            val data = datas[position]
            if (data == HomeFavoritePagerMarker) {
                return FavoriteFragment.newInstance(false)
            }
            if (data is AppData.Template) {
                // Maps the pager position to a template index; for example, position 2 gives
                // template 0.
                return HomeTabPageFragment.newJsonInstance(position - 2)
            } else if (data is BigVideoCategory) {
                // API pages are keyed by category id rather than position.
                return HomeTabPageFragment.newApiInstance(data.id)
            }
            // The remaining entry, the TabEntity at index 1, becomes the "all" page.
            val fragment = HomeAllPageFragment.newInstance()
            if (isApiMode) {
                fragment.setApiMode()
            }
            return fragment
        }

        /**
         * Uses the same title rules as getTitle, and the empty favorites title matches the hidden
         * tab 0.
         */
        override fun getPageTitle(position: Int): CharSequence {
            val data = datas[position]
            if (data == HomeFavoritePagerMarker) {
                return ""
            }
            if (data is AppData.Template) {
                return TextUtil.getText(
                    data.templateTypeCname, data.templateTypeEname, data.templateTypeJname,
                    data.templateTypeArname, data.templateTypeThname, data.templateTypeRuname,
                    data.templateTypeFrname, data.templateTypeEsname, data.templateTypeDename,
                    data.templateTypeItname, data.templateTypeKoname, data.templateTypeZhtwname,
                    data.templateTypePtname, data.templateTypeIdname
                )
            } else if (data is BigVideoCategory) {
                return TextUtil.getText(
                    data.cName, data.eName, data.jName,
                    data.arName, data.thName, data.ruName,
                    data.frName, data.esName, data.deName,
                    data.itName, data.koName, data.zhtwName,
                    data.ptName, data.idName
                )
            }
            return activity.resources.getString(R.string.short_video_trending_tab)
        }
    }
}
