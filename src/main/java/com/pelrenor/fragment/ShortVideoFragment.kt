/*
 * Shows a tabbed pager of short-video template categories: a favorite page at index 0 whose tab
 * title is hidden, a browse-all page at index 1, and one page per VideoMenu row read from the
 * local DAO. init shows a loading HUD only when the DAO returns null, then asks CommonProxy to
 * load the template JSON. initMenuData builds the pager through initData, either at once from
 * local rows or after a load succeeds. Each page change goes through syncFavoriteUiForPager and
 * changeTabTextSize to keep the favorite button and tab styling in step. EventBus registration in
 * onCreateView is undone in onDestroyView, and SwitchShortVideoTabEvent moves the pager through
 * setSelectedTab.
 */
package com.pelrenor.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.FragmentShortVideoBinding
import com.pelrenor.App
import com.pelrenor.activity.TemplateSearchActivity
import com.pelrenor.activity.VipActivity
import com.pelrenor.bean.VideoMenu
import com.pelrenor.event.RefreshShortVideoAllEvent
import com.pelrenor.event.SwitchShortVideoTabEvent
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.proxy.HttpProxy
import com.pelrenor.util.MaterialProcessingHud
import com.pelrenor.util.NetWorkUtils
import com.pelrenor.util.TextUtil
import com.pelrenor.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ShortVideoFragment : Fragment() {
    /**
     * Set only by initData, so every method that uses it checks isInitialized first; until then
     * the pager has no adapter.
     */
    private lateinit var mAdapter: TabPagerAdapter
    private lateinit var binding: FragmentShortVideoBinding
    /**
     * Holds at most one HUD session; showLoadingHud dismisses any earlier one before storing a new
     * one.
     */
    private var loadingHud: MaterialProcessingHud.Session? = null

    companion object {
        fun newInstance() = ShortVideoFragment()
        /** 收藏 Tab 的固定下标 */
        const val FAVORITE_PAGE_INDEX = 0

        /** “浏览首页（全部模板）”的固定下标 */
        const val BROWSE_FIRST_PAGE_INDEX = 1
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentShortVideoBinding.inflate(inflater, container, false)
        // EventBus throws when the same subscriber registers twice, and onCreateView can run again
        // for a retained fragment instance.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
        init()
        initListener()
        return binding.root
    }

    /**
     * 初始化页面
     */
    private fun init() {
        val currentLanguage =
                App.getInstance().applicationContext.resources.configuration.locale.language
        // Language codes starting with "ar" get a fixed tab width; all other locales keep the
        // layout's tab width.
        if (currentLanguage.lowercase().startsWith("ar")) {
            binding.menuTab.setTabWidth(60f)
        }
        val menuList: MutableList<VideoMenu>? = App.getInstance().daoSession.videoMenuDao.loadAll()
        // Only a null result shows the HUD and waits for a load. An empty list takes the else
        // branch, where initMenuData does its own fetch.
        if (null == menuList) {
            showLoadingHud()
            // The callback's boolean picks the content panel (true) or the network-error layout
            // (false). Views are touched only inside runOnUiThread, and nothing runs if the
            // fragment has no activity by then.
            CommonProxy.getInstance().loadShorVideoModelJson { it ->
                activity?.runOnUiThread {
                    dismissLoadingHud()
                    if (it) {
                        binding.networkErrorLayout.visibility = View.GONE
                        binding.contentPanel.visibility = View.VISIBLE
                        initMenuData()
                    } else {
                        binding.networkErrorLayout.visibility = View.VISIBLE
                        binding.contentPanel.visibility = View.GONE
                        ToastUtils.showToast(
                            activity, getString(R.string.tip_net_work_unavailable)
                        )
                    }
                }
            }
        } else {
            binding.networkErrorLayout.visibility = View.GONE
            binding.contentPanel.visibility = View.VISIBLE
            initMenuData()
        }
    }

    /**
     * 初始化栏目数据
     */
    private fun initMenuData() {
        // A var, so the failure path below can re-read the DAO after the load finishes.
        var localMenuShortContentList: MutableList<VideoMenu>? =
                App.getInstance().daoSession.videoMenuDao.loadAll()
        if (!localMenuShortContentList.isNullOrEmpty()) {
            // Cached rows are shown at once. A successful reload then calls initData again, which
            // replaces the adapter with one of a newer generation so the pages are rebuilt from
            // the fresh rows.
            initData()
            //获取模板列表
            CommonProxy.getInstance().loadShorVideoModelJson { it ->
                activity?.runOnUiThread {
                    if (it) {
                        initData()
                    }
                }
            }
        } else {
            //获取模板列表
            CommonProxy.getInstance().loadShorVideoModelJson { it ->
                val action = activity
                action?.runOnUiThread {
                    if (it) {
                        binding.networkErrorLayout.visibility = View.GONE
                        binding.contentPanel.visibility = View.VISIBLE

                        // The rows are read again after a successful load. Success alone does not
                        // mean the DAO now has rows, so an empty result shows a no-data toast
                        // instead of an empty pager.
                        localMenuShortContentList =
                                App.getInstance().daoSession.videoMenuDao.loadAll()
                        if (!localMenuShortContentList.isNullOrEmpty()) {
                            initData()
                        } else {
                            ToastUtils.showToast(
                                    action, action.getString(R.string.no_data_now)
                            )
                        }
                    } else {
                        binding.networkErrorLayout.visibility = View.VISIBLE
                        binding.contentPanel.visibility = View.GONE
                        ToastUtils.showToast(
                                activity, action.getString(R.string.tip_net_work_unavailable)
                        )
                    }
                }
            }
        }
    }

    private fun initListener() {
        binding.refreshPage.setOnClickListener {
            // The retry button re-runs the whole startup path, including the null check and the
            // HUD.
            init()
        }
        binding.favoriteBtn.setOnClickListener {
            enterFavoriteMode()
        }
        binding.searchButton.setOnClickListener {
            activity?.apply {
                // The extra "template_search_source" is always set to 1 here.
                startActivity(
                    Intent(this, TemplateSearchActivity::class.java).putExtra(
                        "template_search_source",
                        1
                    )
                )
                overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
            }
        }
        binding.favoriteOverlay.visibility = View.GONE
    }

    /**
     * 直接切到收藏子页；已在收藏页时无操作。
     */
    private fun enterFavoriteMode() {
        // Before initData has run the pager has no pages, so the favorite button does nothing.
        if (!::mAdapter.isInitialized) return
        if (binding.contentPanel.currentItem != FAVORITE_PAGE_INDEX) {
            binding.contentPanel.setCurrentItem(FAVORITE_PAGE_INDEX, false)
            syncFavoriteUiForPager(FAVORITE_PAGE_INDEX)
            changeTabTextSize(FAVORITE_PAGE_INDEX)
        }
    }

    /**
     * 按当前页同步收藏按钮的选中状态与图标
     */
    private fun syncFavoriteUiForPager(position: Int) {
        // Used by every navigation path (swipe, tab tap, button, event), so the button shows as
        // selected exactly when the favorite page is current.
        if (position == FAVORITE_PAGE_INDEX) {
            binding.favoriteBtn.isSelected = true
            binding.favoriteBtn.setImageResource(R.mipmap.favorite_select_icon)
        } else {
            binding.favoriteBtn.isSelected = false
            binding.favoriteBtn.setImageResource(R.mipmap.favorite_unselect_icon)
        }
    }

    /**
     * 初始化Fragment
     */
    private fun initData() {
        // Bails out if the fragment is detached, because the adapter needs a FragmentActivity.
        val activity = activity ?: return
        // A new adapter per call takes a new id generation in setData, so fragments cached by a
        // previous adapter are not reused for the same positions.
        mAdapter = TabPagerAdapter(activity, childFragmentManager)
        val list: MutableList<VideoMenu>? =
                App.getInstance().daoSession.videoMenuDao.loadAll()
        if (null != list) {
            mAdapter.setData(list)
            binding.contentPanel.adapter = mAdapter
            binding.menuTab.setViewPager(binding.contentPanel)
            attachMenuTabListeners()
            // Removes every listener on the pager, including any added by setViewPager and those
            // from earlier initData calls, so listeners do not pile up. Scroll progress is
            // therefore forwarded to menuTab by hand.
            binding.contentPanel.clearOnPageChangeListeners()
            binding.contentPanel.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                    binding.menuTab.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    syncFavoriteUiForPager(position)
                    changeTabTextSize(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            binding.vipState.setOnClickListener {
                // A true result means VIP is already active and only shows a toast; false opens
                // VipActivity.
                HttpProxy.getInstance().getVipInfoAPI { it ->
                    activity.runOnUiThread {
                        if (it) {
                            ToastUtils.showToast(
                                    this@ShortVideoFragment.activity,
                                    activity.getString(R.string.tip_vip_has_opened)
                            )
                        } else {
                            activity.startActivity(Intent(activity, VipActivity::class.java))
                            activity.overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
                        }
                    }
                }
            }
            // setData always adds the favorite and browse pages, so a count of at least two holds
            // after any setData. Startup then lands on the browse page rather than on favorites.
            if (mAdapter.count > FAVORITE_PAGE_INDEX + 1) {
                binding.contentPanel.setCurrentItem(BROWSE_FIRST_PAGE_INDEX, false)
                syncFavoriteUiForPager(BROWSE_FIRST_PAGE_INDEX)
                changeTabTextSize(BROWSE_FIRST_PAGE_INDEX)
            }
            // 预加载所有短视频模板的第一页数据（静默执行，不影响用户体验）
            // 仅在网络可用时预加载（使用传入的activity判断，避免getActivity()返回null）
            if (NetWorkUtils.isTrueNetworkAvailable(activity)) {
                // Preloading runs only when the network check passes. Its completion posts
                // RefreshShortVideoAllEvent for other subscribers.
                CommonProxy.getInstance().preloadAllShortVideoFirstPages(list) {
                    // 预加载完成后，发送事件通知"全部"页面刷新
                    EventBus.getDefault().post(RefreshShortVideoAllEvent())
                }
            }
        }
    }

    /** 设置Tab选择监听，选中或重选时切换到对应页 */
    private fun attachMenuTabListeners() {
        // Reselecting the current tab repeats the same steps as selecting it, so styling is
        // reapplied even when the page does not change.
        binding.menuTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                binding.contentPanel.setCurrentItem(position, false)
                syncFavoriteUiForPager(position)
                changeTabTextSize(position)
            }

            override fun onTabReselect(position: Int) {
                binding.contentPanel.setCurrentItem(position, false)
                syncFavoriteUiForPager(position)
                changeTabTextSize(position)
            }
        })
    }

    /**
     * Restyles all tabs, not just the two that changed, because every tab's background and color
     * depend on which one is current.
     */
    private fun changeTabTextSize(position: Int) {
        val count = binding.menuTab.tabCount
        for (index in 0 until count) {
            val titleView = binding.menuTab.getTitleView(index)
            // The favorite tab is shrunk to 1x1 px with no text, padding or background, so it is
            // not visible; the favorite page is reached through favoriteBtn instead.
            if (index == FAVORITE_PAGE_INDEX) {
                titleView.text = ""
                titleView.alpha = 0f
                titleView.setPadding(0, 0, 0, 0)
                // The cast assumes each title view sits in a RelativeLayout and throws otherwise.
                val layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = 1
                layoutParams.height = 1
                layoutParams.rightMargin = 0
                titleView.layoutParams = layoutParams
                titleView.setBackgroundColor(Color.TRANSPARENT)
            } else {
                titleView.alpha = 1f
                // Padding and margin values are raw pixels, as setPadding and LayoutParams take
                // them.
                titleView.setPadding(24, 12, 24, 12)
                val layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                layoutParams.rightMargin = 15
                titleView.layoutParams = layoutParams
                // For example, with position 3, tab 3 gets the selected background and white text,
                // while tabs 1, 2 and 4 onward get the unselected background and grey text.
                if (index == position) {
                    titleView.setBackgroundResource(R.drawable.rounder_select_menu_30_background)
                    titleView.setTextColor(resources.getColor(R.color.white))
                } else {
                    titleView.setBackgroundResource(R.drawable.rounder_unselect_menu_30_background)
                    titleView.setTextColor(resources.getColor(R.color.text_unselect_grey))
                }
            }
        }
    }

    /**
     * 设置当前选中的Tab
     * @param index Tab索引
     */
    fun setSelectedTab(index: Int) {
        if (!::mAdapter.isInitialized) return
        // Out-of-range indexes are ignored: with three menu rows the count is 5, so index 5 or -1
        // changes nothing.
        if (::binding.isInitialized.not() || index < 0 || index >= mAdapter.count) return

        // 设置ViewPager当前项
        binding.contentPanel.setCurrentItem(index, false)
        syncFavoriteUiForPager(index)
        // 更新Tab样式
        changeTabTextSize(index)
    }

    /**
     * Without a thread mode the handler runs on the poster's thread, which is why the work is
     * moved to the UI thread.
     */
    @Subscribe
    fun onSwitchShortVideoTabEvent(event: SwitchShortVideoTabEvent) {
        val action = activity ?: return
        action.runOnUiThread {
            // The fragment may be detached between posting and running, so the check is repeated
            // inside the runnable.
            if (!isAdded || !::binding.isInitialized) return@runOnUiThread
            setSelectedTab(event.position)
        }
    }

    override fun onDestroyView() {
        dismissLoadingHud()
        super.onDestroyView()
        // Pairs with the registration in onCreateView, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pages are positional: fragments[i + 2] shows menuList[i], after the two fixed pages.
     */
    class TabPagerAdapter(
        val activity: FragmentActivity, fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {
        private val fragments = ArrayList<Fragment>()

        private val menuList = ArrayList<VideoMenu>()

        /**
         * Upper 32 bits hold this adapter's generation and the lower bits hold the position, so
         * item ids are unique across adapters.
         */
        private var idBase = 0L

        companion object {
            /**
             * Shared by all adapter instances, so each setData call in the process gets a new,
             * higher generation.
             */
            private var generation = 0L
        }

        fun setData(template: List<VideoMenu>) {
            menuList.clear()
            fragments.clear()
            // For example, the first setData gives generation 1 and idBase 4294967296, so position
            // 2 has id 4294967298; the next setData uses 8589934592 + 2.
            idBase = (++generation) shl 32

            // 第一个页面：收藏页
            fragments.add(FavoriteFragment.newInstance(true))

            // 第二个页面：全部模板（显示所有首页）
            fragments.add(ShortVideoAllPageFragment.newInstance())

            // 后续页面：各个模板栏目
            if (template.isNotEmpty()) {
                menuList.addAll(template)
                for (item in template) {
                    val fragment = ShortVideoTabPageFragment.newInstance()
                    fragment.setData(item)
                    fragments.add(fragment)
                }
            }
            // The page count and ids change, so the pager must be told before the new pages can be
            // used.
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                // An empty title keeps favorite-tab text empty here as well; changeTabTextSize
                // also clears it.
                FAVORITE_PAGE_INDEX -> ""
                BROWSE_FIRST_PAGE_INDEX -> activity.getString(R.string.short_video_trending_tab)
                else -> {
                    // Subtracting 2 skips the favorite and browse pages; position 2 maps to
                    // menuList[0].
                    val menu = menuList[position - 2]
                    return TextUtil.getText(
                        menu.cnName,
                        menu.usName,
                        menu.jpName,
                        menu.arName,
                        menu.thName,
                        menu.ruName,
                        menu.frName,
                        menu.esName,
                        menu.deName,
                        menu.itName,
                        menu.koName,
                        menu.zhtwName,
                        menu.ptName,
                        menu.idName
                    )
                }
            }
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemId(position: Int): Long {
            return idBase + position
        }
    }

    private fun showLoadingHud() {
        // No HUD is shown while detached, which leaves loadingHud as it was.
        val action = activity ?: return
        loadingHud?.dismiss()
        loadingHud = MaterialProcessingHud.show(
            action, getString(R.string.loading)
        )
    }

    private fun dismissLoadingHud() {
        // Safe to call repeatedly, since a null session is skipped and the field is cleared.
        loadingHud?.dismiss()
        loadingHud = null
    }

    fun getFirstTabTitle(): String {
        // Both branches return the same string resource, since the adapter's browse title comes
        // from short_video_trending_tab.
        return if (::mAdapter.isInitialized && mAdapter.count > BROWSE_FIRST_PAGE_INDEX) {
            mAdapter.getPageTitle(BROWSE_FIRST_PAGE_INDEX).toString()
        } else {
            getString(R.string.short_video_trending_tab)
        }
    }
}
