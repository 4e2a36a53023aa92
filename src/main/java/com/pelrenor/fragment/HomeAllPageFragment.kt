/*
 * Shows a vertical list of templates and tells other screens, over EventBus, when to hide or show
 * a floating action menu as the user scrolls. onCreateView registers for events, sets up the list
 * and loads data once. That data comes from cached API categories when setApiMode was called
 * before the view is created, or else from the stored local record. Later refreshes, by direct
 * call or by RefreshHomeAllEvent, reload only in API mode.
 */
package com.pelrenor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.databinding.FragmentListAllViewBinding
import com.pelrenor.App
import com.pelrenor.adapter.MainAdapter
import com.pelrenor.bean.AppData
import com.pelrenor.event.RefreshHomeAllEvent
import com.pelrenor.event.ShowHideActionFloatMenu
import com.pelrenor.proxy.BigVideoTemplateApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeAllPageFragment : Fragment() {

    private lateinit var binding: FragmentListAllViewBinding
    private lateinit var mainAdapter: MainAdapter
    /**
     * Sum of scroll dy since the last reset; it can be negative when scrolling up.
     */
    private var distance = 0
    /**
     * Whether the menu was last told to show, so hide is posted once per gesture.
     */
    private var visible = true
    private val THRESHOLD = 200
    private var isApiMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentListAllViewBinding.inflate(inflater, container, false)
        // The check keeps a recreated view from registering the same fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        init()
        initListener()
        return binding.root
    }

    private fun initListener() {
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    visible = true
                    distance = 0
                    EventBus.getDefault().post(ShowHideActionFloatMenu(true))
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The test runs before dy is added, so with dy 60 per callback the sum reaches 240
                // after four callbacks and the fifth posts hide. Abs makes upward scrolls hide the
                // menu too.
                if (Math.abs(distance) > THRESHOLD && visible) {
                    EventBus.getDefault().post(ShowHideActionFloatMenu(false))
                    visible = false
                    distance = 0
                }
                distance += dy
            }
        })
    }

    private fun init() {
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.listView.layoutManager = mLayoutManager
        val activity = activity
        if (activity != null) {
            mainAdapter = MainAdapter(activity)
        }
        binding.listView.adapter = mainAdapter
        loadData()
    }

    private fun loadData() {
        if (isApiMode) {
            loadApiData()
        } else {
            loadJsonData()
        }
    }

    private fun loadApiData() {
        val apiCache = BigVideoTemplateApi.getInstance()
        val categories = apiCache.getCachedCategories()
        // With no cached categories the adapter keeps whatever it already shows.
        if (categories == null || categories.isEmpty()) return

        val templateList = ArrayList<AppData.Template>()
        for (cat in categories) {
            val pages = apiCache.getCachedTemplates(cat.id)
            // Categories with no cached pages are left out of the list.
            if (pages != null && pages.isNotEmpty()) {
                templateList.add(apiCache.convertToTemplate(cat, pages))
            }
        }
        if (templateList.isNotEmpty()) {
            mainAdapter.setData(templateList)
        }
    }

    private fun loadJsonData() {
        // The local content is kept as a single record with key 0.
        val appLocal = App.getInstance().daoSession.appLocalDao.load(0L)
        appLocal?.let {
            val appData = it.content
            if (appData != null) {
                mainAdapter.setData(appData.template)
            }
        }
    }

    /**
     * Does nothing unless setApiMode was called earlier.
     */
    fun refreshApiData() {
        if (isApiMode) {
            loadApiData()
        }
    }

    fun setApiMode() {
        isApiMode = true
    }

    @Subscribe
    fun onRefreshHomeAllEvent(event: RefreshHomeAllEvent) {
        if (isApiMode) {
            loadApiData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun newInstance(): HomeAllPageFragment {
            return HomeAllPageFragment()
        }
    }
}
