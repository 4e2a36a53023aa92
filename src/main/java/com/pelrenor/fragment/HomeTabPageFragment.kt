/*
 * Shows a two-column grid of templates in one of two modes, picked by which argument the factory
 * put in the arguments bundle. API mode pages through BigVideoTemplateApi with pull-to-refresh and
 * load-more, and accumulates pages in datas. JSON mode reads one template list by index from a
 * stored record. In both modes, a scroll listener posts ShowHideActionFloatMenu events to hide the
 * floating menu while scrolling and show it again when scrolling stops. onCreate must run before
 * onCreateView, because isApiMode decides which binding gets inflated.
 */
package com.pelrenor.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.FragmentHomeTabRefreshableBinding
import com.evlevia.videoAlbum.databinding.FragmentListViewBinding
import com.pelrenor.App
import com.pelrenor.adapter.MainAdapter
import com.pelrenor.bean.AppData
import com.pelrenor.event.ShowHideActionFloatMenu
import com.pelrenor.proxy.BigVideoTemplateApi
import com.pelrenor.util.NetWorkUtils
import com.pelrenor.util.ToastUtils
import java.util.Locale
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus

class HomeTabPageFragment : Fragment() {

    private var categoryId = -1
    private var position = 0
    /**
     * Only the binding that matches this flag is ever created, so every access to bindingOld or
     * bindingRefreshable is guarded by isApiMode.
     */
    private var isApiMode = false

    // Scroll distance tracking for hiding the floating action menu
    private var distance = 0
    /**
     * Accumulated vertical scroll, in pixels, in either direction, beyond which the menu is
     * hidden.
     */
    private val THRESHOLD = 200
    private var visible = true
    
    /**
     * Last page that loaded successfully; load-more asks for currentPage + 1, so a failed load
     * leaves it unchanged and the same page is retried.
     */
    private var currentPage = 1
    private val pageSize = 20
    /**
     * Holds every loaded page in order in API mode; page 1 replaces the contents and later pages
     * append.
     */
    private val datas = ArrayList<AppData.DataArray>()
    private val templateRenderState = HomeTemplateRenderState()
    private lateinit var mainAdapter: MainAdapter

    private var bindingOld: FragmentListViewBinding? = null
    private lateinit var bindingRefreshable: FragmentHomeTabRefreshableBinding

    companion object {
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_JSON_INDEX = "json_index"

        /**
         * The presence of ARG_CATEGORY_ID is what switches the fragment into API mode.
         */
        fun newApiInstance(categoryId: Int): HomeTabPageFragment {
            val fragment = HomeTabPageFragment()
            val args = Bundle()
            args.putInt(ARG_CATEGORY_ID, categoryId)
            fragment.arguments = args
            return fragment
        }

        fun newJsonInstance(index: Int): HomeTabPageFragment {
            val fragment = HomeTabPageFragment()
            val args = Bundle()
            args.putInt(ARG_JSON_INDEX, index)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        isApiMode = args?.containsKey(ARG_CATEGORY_ID) ?: false
        // When arguments exist but lack a key, Bundle.getInt returns 0, so categoryId keeps -1
        // only when there are no arguments at all.
        categoryId = args?.getInt(ARG_CATEGORY_ID) ?: -1
        position = args?.getInt(ARG_JSON_INDEX) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (isApiMode) {
            bindingRefreshable = FragmentHomeTabRefreshableBinding.inflate(inflater, container, false)
            bindingRefreshable.root
        } else {
            bindingOld = FragmentListViewBinding.inflate(inflater, container, false)
            bindingOld!!.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initListener()
    }

    private fun initListener() {
        val recyclerView = if (isApiMode) bindingRefreshable.listView else bindingOld!!.listView
        
        if (isApiMode) {
            bindingRefreshable.refreshLayout.setEnableAutoLoadMore(true)
        }

        // onScrolled checks the threshold before adding dy, so with dy 150 per event the distance
        // reaches 300 on the second event and the menu hides on the third.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Scrolling coming to rest always re-shows the menu and restarts the count, even
                // if it was never hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    visible = true
                    distance = 0
                    EventBus.getDefault().post(ShowHideActionFloatMenu(true))
                }
            }
            
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (abs(distance) > THRESHOLD && visible) {
                    EventBus.getDefault().post(ShowHideActionFloatMenu(false))
                    visible = false
                    distance = 0
                }
                distance += dy
            }
        })
        
        if (isApiMode) {
            // Refresh and the retry button both reload from page 1, which replaces the list.
            bindingRefreshable.refreshLayout.setOnRefreshListener {
                loadApiContent(1)
            }
            bindingRefreshable.refreshLayout.setOnLoadMoreListener {
                loadApiContent(currentPage + 1)
            }
            bindingRefreshable.refreshPage.setOnClickListener {
                loadApiContent(1)
            }
        }
    }

    private fun init() {
        // If the fragment has no activity, mainAdapter stays uninitialized and the later adapter
        // assignment throws.
        activity?.let {
            mainAdapter = MainAdapter(it)
        }
        // Resetting the state makes the first render on a new view always call setItems, even when
        // datas still holds identical items.
        templateRenderState.clear()
        
        if (isApiMode) {
            val gridLayoutManager = GridLayoutManager(context, 2)
            gridLayoutManager.orientation = GridLayoutManager.VERTICAL
            bindingRefreshable.listView.addItemDecoration(SpaceItemDecoration(30))
            bindingRefreshable.listView.layoutManager = gridLayoutManager
            bindingRefreshable.listView.adapter = mainAdapter
            
            // Without a network, no load is started; the error layout's refreshPage button is the
            // way to retry.
            if (!NetWorkUtils.isTrueNetworkAvailable(requireActivity())) {
                bindingRefreshable.networkErrorLayout.visibility = View.VISIBLE
                bindingRefreshable.refreshLayout.visibility = View.GONE
            } else {
                bindingRefreshable.networkErrorLayout.visibility = View.GONE
                bindingRefreshable.refreshLayout.visibility = View.VISIBLE
                loadApiContent(1)
            }
        } else {
            val gridLayoutManager = GridLayoutManager(context, 2)
            gridLayoutManager.orientation = GridLayoutManager.VERTICAL
            bindingOld!!.listView.addItemDecoration(SpaceItemDecoration(30))
            bindingOld!!.listView.layoutManager = gridLayoutManager
            bindingOld!!.listView.adapter = mainAdapter
            loadData()
        }
    }

    private fun loadApiContent(page: Int) {
        // The first callback delivers cached data, which is applied only for page 1; the second
        // delivers the network result with a success flag.
        BigVideoTemplateApi.getInstance().loadTemplateList(categoryId, page, pageSize, { cachedData ->
            if (page == 1) {
                activity?.runOnUiThread {
                    // Callbacks can arrive after the fragment is detached, so nothing touches
                    // views or datas once it is no longer added.
                    if (!isAdded) return@runOnUiThread
                    datas.clear()
                    datas.addAll(cachedData)
                    renderTemplatesIfChanged()
                    currentPage = 1
                }
            }
        }, { success, networkData, errorCode ->
            val act = activity ?: return@loadTemplateList
            act.runOnUiThread {
                if (!isAdded) return@runOnUiThread

                // Both spinners are stopped, because this callback does not know whether refresh
                // or load-more started it.
                bindingRefreshable.refreshLayout.finishLoadMore()
                bindingRefreshable.refreshLayout.finishRefresh()
                
                // On failure with nothing shown, the whole list is swapped for the error layout;
                // with items already shown, only a toast appears and the list is kept.
                if (!success) {
                    if (datas.isEmpty()) {
                        bindingRefreshable.networkErrorLayout.visibility = View.VISIBLE
                        bindingRefreshable.refreshLayout.visibility = View.GONE
                    } else {
                         ToastUtils.showToast(act, getString(R.string.tip_net_work_unavailable))
                    }
                    return@runOnUiThread
                }

                bindingRefreshable.networkErrorLayout.visibility = View.GONE
                bindingRefreshable.refreshLayout.visibility = View.VISIBLE
                
                // A null or empty page disables further load-more; the no-more toast appears only
                // past page 1.
                if (networkData != null && networkData.isNotEmpty()) {
                    bindingRefreshable.refreshLayout.setEnableLoadMore(true)
                } else {
                    bindingRefreshable.refreshLayout.setEnableLoadMore(false)
                    if (page > 1) {
                        ToastUtils.showToast(act, getString(R.string.no_more_data))
                    }
                }

                if (page == 1) {
                    datas.clear()
                }
                if (networkData != null) {
                    if (networkData.isNotEmpty()) {
                        datas.addAll(networkData)
                    }
                }
                // With cached data equal to network page 1, this second render is skipped because
                // the snapshots match.
                renderTemplatesIfChanged()
                currentPage = page
                
                if (networkData == null || networkData.isEmpty()) {
                    if (page == 1) {
                         ToastUtils.showToast(act, getString(R.string.no_data_now))
                    }
                }
            }
        })
    }

    private fun renderTemplatesIfChanged() {
        // Snapshots of the whole accumulated list are compared on every call, so the cost grows
        // with each page loaded.
        if (templateRenderState.shouldRender(datas)) {
            mainAdapter.setItems(datas)
        }
    }

    private fun loadData() {
        // Reads the record with key 0; a missing record or null content leaves the grid empty, and
        // an index past the end of template throws.
        val appLocal = App.getInstance().daoSession.appLocalDao.load(0L)
        if (appLocal != null) {
            val content = appLocal.content
            if (content != null) {
                val templates = content.template[position].dataArray
                mainAdapter.setItems(templates)
            }
        }
    }
    
    /**
     * Gives each item space at top and bottom, so rows end up 60 apart for space 30, and a gap
     * only on the even (first) column's inner side.
     */
    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val childPosition = parent.getChildAdapterPosition(view)
            if (childPosition == RecyclerView.NO_POSITION) {
                return
            }

            outRect.top = space
            outRect.bottom = space
            
            // The locale is read on every offset call, so a language change shows up on the next
            // layout pass.
            val locale = App.getInstance().applicationContext.resources.configuration.locale
            val language = locale.language
            val isRt = language.lowercase(Locale.ROOT).startsWith("ar")

            // The even/odd check assumes two spans. With space 30 in a left-to-right locale,
            // position 2 gets right 30 and position 3 gets right 0; for Arabic the left side is
            // used instead.
            if (childPosition % 2 == 0) {
                if (isRt) {
                    outRect.left = space
                } else {
                    outRect.right = space
                }
            } else {
                if (isRt) {
                    outRect.left = 0
                } else {
                    outRect.right = 0
                }
            }
        }
    }
}
