/*
 * On each resume, every CollectData row is read from the database, sorted by creation time, newest
 * first, and handed to a two-column grid adapter, which switches between the list and the empty
 * view. Edit mode keeps a list of selected row ids, cleared on every mode change and passed to the
 * adapter for redraw. Deleting removes those rows in one transaction, posts RefreshCollectEvent
 * for other screens and reloads.
 */
package com.pelrenor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.adapter.CollectVideoAdapter
import com.pelrenor.base.BaseActivity
import com.pelrenor.bean.CollectData
import com.pelrenor.event.RefreshCollectEvent
import com.pelrenor.fragment.FavoriteFragment
import com.pelrenor.util.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * All favourites, home templates and short videos together, newest first, opened from the
 * profile. A tap opens the detail screen; in edit mode taps select rows and the top button deletes
 * them.
 */
class CollectPageActivity : BaseActivity() {
    private lateinit var listView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var editBtn: TextView
    private lateinit var adapter: CollectVideoAdapter
    private var isEdit = false
    /**
     * Row ids picked in edit mode; always emptied when the mode changes.
     */
    private val selectIDs = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarFullTransparent()
        setContentView(R.layout.activity_collect_page)
        listView = findViewById(R.id.list_view)
        emptyView = findViewById(R.id.empty_view)
        editBtn = findViewById(R.id.collect_edit_btn)
        findViewById<View>(R.id.back).setOnClickListener { finish() }

        adapter = CollectVideoAdapter(this)
        adapter.setOnItemClickListener(object : CollectVideoAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A position outside the current list is ignored.
                val item = adapter.getItems().getOrNull(position) ?: return
                if (isEdit) {
                    // Tapping a selected row again unselects it.
                    if (selectIDs.contains(item.id)) selectIDs.remove(item.id) else selectIDs.add(item.id)
                    adapter.setEdit(true, selectIDs)
                    return
                }
                // isShortVideo picks the detail screen; both get the row's content under the key
                // "item".
                val target = if (item.isShortVideo) ShortVideoDetailActivity::class.java else ModelActivity::class.java
                val intent = Intent(this@CollectPageActivity, target)
                intent.putExtra("item", item.content)
                startActivity(intent)
            }
        })
        listView.layoutManager = GridLayoutManager(this, 2)
        // 30 is the gap given to the favourites grid's spacing decoration.
        listView.addItemDecoration(FavoriteFragment.SpaceItemDecoration(30))
        listView.adapter = adapter

        // The first press enters edit mode; the second deletes what is selected and leaves it.
        editBtn.setOnClickListener {
            if (isEdit) {
                deleteSelected()
                setEditMode(false)
            } else {
                setEditMode(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up rows added or removed while another screen was open.
        loadData()
    }

    private fun setEditMode(edit: Boolean) {
        isEdit = edit
        // Cleared both when entering and when leaving, so each edit session starts with nothing
        // selected.
        selectIDs.clear()
        editBtn.setText(if (edit) R.string.collect_delete else R.string.collect_edit)
        adapter.setEdit(edit, selectIDs)
    }

    private fun loadData() {
        val items = App.instance.daoSession.collectDataDao.loadAll().sortedByDescending { it.creatTime }
        adapter.setItems(items)
        emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        listView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun deleteSelected() {
        // With nothing selected, pressing delete only leaves edit mode, with no toast and no
        // event.
        if (selectIDs.isEmpty()) return
        // Rows come from the adapter's list, so only selected rows still shown are deleted.
        val rows: List<CollectData> = adapter.getItems().filter { selectIDs.contains(it.id) }
        App.instance.daoSession.collectDataDao.deleteInTx(rows)
        ToastUtils.showToast(this, getString(R.string.tip_delete_success))
        EventBus.getDefault().post(RefreshCollectEvent())
        loadData()
    }
}
