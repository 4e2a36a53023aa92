/*
 * Shows a two-column staggered grid of short videos for one menu, filling it first from locally
 * stored items and then from paged network loads. `setData` must be called before the view is
 * created, because `init` and `loadVideoListContent` do nothing while the menu is null.
 * Pull-to-refresh and the retry button request offset 0, which replaces the list and posts a
 * refresh event. Load-more requests from the adapter's current item count and appends the result.
 * With no network, or a failed load while the adapter is empty, the error layout replaces the
 * list.
 */
package com.pelrenor.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.FragmentShortVideoListViewBinding
import com.pelrenor.App
import com.pelrenor.adapter.ShortVideoAdapter
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.bean.VideoMenu
import com.pelrenor.dao.ChildVideoItemDao
import com.pelrenor.event.RefreshShortVideoAllEvent
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.NetWorkUtils
import com.pelrenor.util.ToastUtils
import org.greenrobot.eventbus.EventBus

class ShortVideoTabPageFragment : Fragment() {

    companion object {
        /**
         * Sets no menu, so the caller must follow with `setData` before the view is built.
         */
        fun newInstance(): ShortVideoTabPageFragment {
            val fragment = ShortVideoTabPageFragment()
            return fragment
        }
    }

    private lateinit var binding: FragmentShortVideoListViewBinding
    private var videoMenu: VideoMenu? = null
    private lateinit var shortVideoAdapter: ShortVideoAdapter
    /**
     * Set only after a successful offset-0 load, so a recreated view shows cached rows without
     * fetching again.
     */
    private var isDataLoaded: Boolean = false
    /**
     * Backs the adapter: it is cleared on a successful offset-0 load and appended to for any other
     * offset.
     */
    private var datas: ArrayList<ChildVideoItem> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentShortVideoListViewBinding.inflate(inflater, container, false)

        // 初始化数据列表
        init()
        initListener()
        return binding.root
    }

    private fun initListener() {
        binding.refreshLayout.setEnableAutoLoadMore(true)
        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener {
            loadVideoListContent(0)
        }

        // 上拉加载
        binding.refreshLayout.setOnLoadMoreListener {
            // The offset is the number of items already shown; with 20 items, the next page is
            // requested from 20.
            loadVideoListContent(shortVideoAdapter.itemCount)
        }
        binding.refreshPage.setOnClickListener {
            loadVideoListContent(0);
        }

    }

    private fun init() {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.listView.layoutManager = layoutManager
        binding.listView.setItemAnimator(null)
        binding.listView.addItemDecoration(SpaceItemDecoration(30));
        shortVideoAdapter = ShortVideoAdapter(requireActivity())
        binding.listView.adapter = shortVideoAdapter

        // 初始化数据
        videoMenu?.let {
            // This local shadows the field, which is why the lines below use `this.datas`; it
            // holds stored items whose CID matches the menu id.
            val datas = App.instance.daoSession.childVideoItemDao
                .queryBuilder()
                .where(ChildVideoItemDao.Properties.CID.eq(it.id))
                .build().list()
            if (datas != null && datas.size > 0) {
                this.datas.clear()
                this. datas.addAll(datas)
                shortVideoAdapter.setItems(this.datas)
            }

            if (!isDataLoaded) {
                loadVideoListContent(0)
            }
        }
    }

    // 加载视频列表内容
    private fun loadVideoListContent(index: Int) {
        videoMenu?.let {
            // Checked before each request; when there is no network, the error layout is shown and
            // nothing is fetched.
            if (!NetWorkUtils.isTrueNetworkAvailable(requireActivity())) {
                binding.networkErrorLayout.visibility = View.VISIBLE
                binding.refreshLayout.visibility = View.GONE
                return
            }
            binding.networkErrorLayout.visibility = View.GONE
            binding.refreshLayout.visibility = View.VISIBLE
            CommonProxy.instance.loadShorVideoList(it.id, index) { success, error, list ->
                activity?.runOnUiThread {
                    // Both are finished because the same callback serves refresh and load-more.
                    binding.refreshLayout.finishLoadMore()
                    binding.refreshLayout.finishRefresh()
                    if (success) {
                        if (index == 0){
                            isDataLoaded = true
                            EventBus.getDefault().post(RefreshShortVideoAllEvent())
                        }
                        // An empty or null page turns load-more off and shows a no-more-data
                        // toast.
                        if (list != null && list.isNotEmpty()) {
                            binding.refreshLayout.setEnableLoadMore(true)
                        } else {
                            binding.refreshLayout.setEnableLoadMore(false)
                            ToastUtils.showToast(activity, getString(R.string.no_more_data))
                        }
                        if (index ==0) {
                            datas.clear()
                        }
                        if (!list.isNullOrEmpty()) {
                            datas.addAll(list)
                        }
                        shortVideoAdapter.setItems(datas)
                    } else {
                        // A failure keeps any items already shown; the error layout appears only
                        // when there is nothing to display.
                        if (shortVideoAdapter.itemCount == 0) {
                            binding.networkErrorLayout.visibility = View.VISIBLE
                            binding.refreshLayout.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    fun setData(item: VideoMenu) {
        videoMenu = item
    }

    /**
     * Adds `space` above and below each item and on one horizontal side, which is the left when
     * the language code starts with "ar" and the right otherwise.
     */
    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.top = space
            outRect.bottom = space
            val local = App.instance.applicationContext.resources.configuration.locale
            if (local.language.lowercase().startsWith("ar")) {
                outRect.left = space
            } else {
                outRect.right = space
            }

            // Items in the second column drop the inner-side gap. With space 30, first-column items
            // get 30 on the right (left in Arabic) and second-column items get 0.
            val spanIndex = (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex
                ?: parent.getChildLayoutPosition(view)
            // When the layout params are not staggered-grid params, the layout position's parity
            // is used instead, so position 3 is treated as second column.
            if (spanIndex % 2 != 0) {
                if (local.language.lowercase().startsWith("ar")) {
                    outRect.left = 0
                } else {
                    outRect.right = 0
                }

            }
        }
    }
}
