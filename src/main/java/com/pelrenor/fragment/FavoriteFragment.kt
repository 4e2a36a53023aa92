package com.pelrenor.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.FragmentFavoriteBinding
import com.pelrenor.App
import com.pelrenor.activity.ModelActivity
import com.pelrenor.activity.ShortVideoDetailActivity
import com.pelrenor.adapter.CollectVideoAdapter
import com.pelrenor.bean.CollectData
import com.pelrenor.event.RefreshCollectEvent
import com.pelrenor.event.ShowHideActionFloatMenu
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Shows the saved favorites of one kind, short videos or other videos, as a two-column list read
 * from the local database, and posts events that hide or show a floating action menu while the
 * list scrolls.
 */
class FavoriteFragment : Fragment() {
    private lateinit var binding: FragmentFavoriteBinding
    /**
     * Pixels of scrolling in either direction, summed since the last reset, that must be passed
     * before the floating menu is hidden.
     */
    private val THRESHOLD = 200
    /**
     * Running sum of vertical scroll deltas; it is reset when the menu is hidden and when
     * scrolling stops.
     */
    private var distance = 0
    /**
     * Whether the menu was last shown, so the hide event is posted once per scroll gesture and not
     * on every scroll callback.
     */
    private var visible = true
    private lateinit var mainAdapter: CollectVideoAdapter
    /**
     * Selects which favorites are listed: true keeps only short-video entries, false keeps only
     * the others.
     */
    private var filterShortVideo = false

    companion object {
        /**
         * 创建收藏Fragment
         * @param isShortVideo true 只显示短视频收藏，false（默认）只显示非短视频收藏
         */
        fun newInstance(isShortVideo: Boolean = false): FavoriteFragment {
            val fragment = FavoriteFragment()
            val args = Bundle()
            args.putBoolean("filter_short_video", isShortVideo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFavoriteBinding.inflate(inflater, container, false)
        
        // 获取过滤参数
        arguments?.let {
            // This is read before init(), because init() uses it to choose the layout manager.
            filterShortVideo = it.getBoolean("filter_short_video", false)
        }
        
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice, which can happen when the view is recreated while the fragment
        // instance is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        
        init()
        initListener()
        setupEmptyView()
        
        return binding.root
    }

    private fun init() {
        val hostActivity = activity ?: return

        binding.refreshLayout.setEnableLoadMore(false)
        mainAdapter = CollectVideoAdapter(hostActivity)
        mainAdapter.setOnItemClickListener(object : CollectVideoAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // getOrNull ignores a click whose position no longer exists after the list has
                // been replaced by a reload.
                val item = mainAdapter.getItems().getOrNull(position) ?: return
                val vodBean = item.content
                
                // 根据类型跳转到不同的详情界面
                if (item.isShortVideo) {
                    val intent = Intent(activity, ShortVideoDetailActivity::class.java)
                    intent.putExtra("item", vodBean)
                    hostActivity.startActivity(intent)
                } else {
                    val intent = Intent(activity, ModelActivity::class.java)
                    intent.putExtra("item", vodBean)
                    hostActivity.startActivity(intent)
                }
            }
        })
        
        // 根据过滤类型使用不同的布局管理器
        val layoutManager = if (filterShortVideo) {
            // Short-video favorites use a staggered grid, so cells may differ in height, while
            // other favorites use an even grid; both have two columns.
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        } else {
            GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        }
        // With a space of 30, each item gets 30 above and 30 below, so rows sit 60 apart.
        binding.listView.addItemDecoration(
            SpaceItemDecoration(
                30
            )
        )
        binding.listView.setLayoutManager(layoutManager)
        binding.listView.setAdapter(mainAdapter)
        
        // 从arguments中获取过滤参数
        val arguments = this.arguments
        if (arguments != null && arguments.containsKey("filter_short_video")) {
            filterShortVideo = arguments.getBoolean("filter_short_video")
        }
        
        loadFavoriteData()
    }
    
    private fun loadFavoriteData() {
        // 查询收藏数据
        val allCollects = App.instance.daoSession.collectDataDao.loadAll()
        
        // 根据过滤条件筛选
        val filteredCollects = allCollects
            .filter { it.isShortVideo == filterShortVideo }
            .sortedByDescending { it.creatTime }
        
        // The whole list is replaced on each load, sorted newest first by creatTime.
        mainAdapter.setItems(filteredCollects)
        
        // 更新空状态视图
        updateEmptyState(filteredCollects.isEmpty())
    }
    
    private fun initListener() {
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The check uses the distance summed before this event's dy is added: at 50 pixels
                // per event, the sum is 250 after five events, so the sixth event hides the menu,
                // and then distance restarts from that event's dy.
                val absDis = abs(distance)
                if (absDis > THRESHOLD && visible) {
                    EventBus.getDefault().post(ShowHideActionFloatMenu(false))
                    visible = false
                    distance = 0
                }
                distance += dy
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling settles, the menu is shown again and the count restarts, so the
                // next gesture must again pass THRESHOLD before the menu hides.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    visible = true
                    distance = 0
                    EventBus.getDefault().post(ShowHideActionFloatMenu(true))
                }
            }
        })

        // The reload is synchronous, so the refresh indicator is closed right after the new items
        // are set.
        binding.refreshLayout.setOnRefreshListener {
            loadFavoriteData()
            binding.refreshLayout.finishRefresh()
        }
    }
    
    private fun setupEmptyView() {
        // The button takes the user to tab 1 of the parent fragment, and only when the parent is a
        // HomeFragment or ShortVideoFragment; with any other parent the click does nothing.
        binding.homeTabButton.setOnClickListener {
            val parent = parentFragment
            when (parent) {
                is HomeFragment -> parent.setSelectedTab(1)
                is ShortVideoFragment -> parent.setSelectedTab(1)
            }
        }

        setHomeTabButtonText()
    }

    private fun setHomeTabButtonText() {
        val parent = parentFragment
        // The button label is the parent's first tab title, with a string resource used when the
        // parent is of another type.
        val buttonText = when (parent) {
            is HomeFragment -> parent.getFirstTabTitle()
            is ShortVideoFragment -> parent.getFirstTabTitle()
            else -> getString(R.string.short_video_trending_tab)
        }
        binding.homeTabButton.text = buttonText
    }
    
    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.listView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            // While empty, pull-to-refresh is hidden too, so a reload comes only from onResume or
            // RefreshCollectEvent.
            binding.refreshLayout.visibility = View.GONE
        } else {
            binding.listView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            binding.refreshLayout.visibility = View.VISIBLE
        }
    }

    /**
     * With the default thread mode the event arrives on the thread that posted it, so the reload
     * is moved to the UI thread before it touches the adapter and views.
     */
    @Subscribe
    fun onRefreshFavoriteEvent(event: RefreshCollectEvent) {
        // 当收到刷新事件时，重新加载收藏数据
        activity?.runOnUiThread {
            loadFavoriteData()
        }
    }
    
    override fun onResume() {
        // Reloading on every resume shows favorites that were added or removed on a detail screen
        // opened from this list.
        super.onResume()
        // 每次页面可见时刷新收藏数据
        activity?.runOnUiThread {
            loadFavoriteData()
        }
    }

    /**
     * Unregistering here pairs with the registration in onCreateView, so events are only handled
     * while a view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Spaces grid cells: each item gets vertical space, and the horizontal gap is added on one
     * side of the first column only.
     */
    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position != RecyclerView.NO_POSITION) {
                outRect.top = space
                outRect.bottom = space
                
                // Right-to-left is assumed only when the app locale's language code starts with
                // "ar".
                val isRtl = App.instance.applicationContext.resources.configuration.locale.language.lowercase()
                    .startsWith("ar")
                
                // The column comes from the span index the layout manager assigned to the item.
                val spanIndex = (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex
                    ?: position % 2
                if (spanIndex % 2 == 0) {
                    // 左列（RTL：右列）
                    if (isRtl) {
                        // In right-to-left order the first column is on the right, so its gap goes
                        // on its left side, toward the other column.
                        outRect.left = space
                    } else {
                        outRect.right = space
                    }
                } else {
                    // 右列（RTL：左列）
                    if (isRtl) {
                        // The second column gets no extra horizontal offset; the gap between the
                        // columns comes only from the first column's offset.
                        outRect.left = 0
                    } else {
                        outRect.right = 0
                    }
                }
            }
        }
    }
}
