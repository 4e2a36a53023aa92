/*
 * Builds a sectioned list of short videos from the local database. Each menu row is paired with
 * the child items whose CID matches its id. Menus without children are dropped, and each section
 * keeps at most six items. The list is built when the view is created and rebuilt on
 * RefreshShortVideoAllEvent. EventBus registration is tied to the view, from onCreateView to
 * onDestroyView.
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
import com.pelrenor.adapter.ShortVideoAllSectionsAdapter
import com.pelrenor.bean.ShortVideoSection
import com.pelrenor.dao.ChildVideoItemDao
import com.pelrenor.event.RefreshShortVideoAllEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ShortVideoAllPageFragment : Fragment() {

    companion object {
        fun newInstance() = ShortVideoAllPageFragment()
    }

    private lateinit var binding: FragmentListAllViewBinding
    private lateinit var adapter: ShortVideoAllSectionsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentListAllViewBinding.inflate(inflater, container, false)
        // Registers at most once for each created view; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this@ShortVideoAllPageFragment)) {
            EventBus.getDefault().register(this@ShortVideoAllPageFragment)
        }
        initRecycler()
        loadFromLocalCache()
        return binding.root
    }

    private fun initRecycler() {
        binding.listView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Needs an attached activity, which holds while onCreateView runs.
        adapter = ShortVideoAllSectionsAdapter(requireActivity())
        binding.listView.adapter = adapter
    }

    private fun loadFromLocalCache() {
        val menus = App.instance.daoSession.videoMenuDao.loadAll()
        if(menus == null){
            return
        }
        val childItems = App.instance.daoSession.childVideoItemDao
        val sections = mutableListOf<ShortVideoSection>()
        // Runs one query per menu, so the cost grows with the number of menus.
        menus.forEachIndexed { index, item ->
            val childs = childItems.queryBuilder()
                .where(ChildVideoItemDao.Properties.CID.eq(item.id))
                .build().list()
            if (!childs.isNullOrEmpty()) {
                // The third argument uses the menu's position in the full list, skipped menus
                // included. For example, if only menus 0 and 2 have children, their sections get 2
                // and 4.
                sections += ShortVideoSection(item, childs.take(6), index + 2)
            }
        }
        // setSections receives a fresh ArrayList copy of the built sections.
        val list =ArrayList<ShortVideoSection>()
        list.addAll(sections)
        adapter.setSections(list)
    }

    @Subscribe
    fun onRefreshShortVideoAllEvent(event: RefreshShortVideoAllEvent) {
        // Rebuilds every section from the database instead of updating only the changed one.
        loadFromLocalCache()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this@ShortVideoAllPageFragment)
    }


}
