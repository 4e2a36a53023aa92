/*
 * Feeds a grid with either home templates or tab data arrays, always followed by a single footer
 * when the list is non-empty. The view type is chosen by runtime class: a FooterObject gets the
 * footer holder, an AppData.Template gets the panel holder, and anything else gets the tab holder.
 * Once attached to a GridLayoutManager, the footer spans the full grid width while other items
 * take one cell. setData and setItems replace the contents, appendItems adds to them, and clear
 * leaves the list empty.
 */
package com.pelrenor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.databinding.EmptyFooterItemViewBinding
import com.evlevia.videoAlbum.databinding.HomePannelItemViewBinding
import com.evlevia.videoAlbum.databinding.TabItemViewBinding
import com.pelrenor.bean.AppData
import com.pelrenor.bean.FooterObject
import com.pelrenor.holder.EmptyFooterViewHolder
import com.pelrenor.holder.PanelViewHolder
import com.pelrenor.holder.TabItemViewHolder
import com.pelrenor.holder.base.BaseViewHolder

class MainAdapter (val context: FragmentActivity) : RecyclerView.Adapter<BaseViewHolder<Any>>(){
    private var FOOTER_TYPE_ITEM_VIEW = 0
    private val NORMAL_HOME_TYPE_ITEM_VIEW = 1
    private val NORMAL_TAB_TYPE_ITEM_VIEW = 2

    private var items = ArrayList<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val holder = if (viewType == FOOTER_TYPE_ITEM_VIEW) {
            EmptyFooterViewHolder(EmptyFooterItemViewBinding.inflate(LayoutInflater.from(parent.context),
                parent,false))
        } else {
            if (viewType == NORMAL_HOME_TYPE_ITEM_VIEW) {
                PanelViewHolder(HomePannelItemViewBinding.inflate(LayoutInflater.from(parent.context),
                    parent,false))
            } else {
                TabItemViewHolder(TabItemViewBinding.inflate(LayoutInflater.from(parent.context),
                    parent,false))
            }
        }
        // Each holder class is treated as accepting Any; bindData later receives the raw item for
        // its position.
        @Suppress("UNCHECKED_CAST")
        (holder as BaseViewHolder<Any>).setActivity(context)
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        if (data is FooterObject) {
            return FOOTER_TYPE_ITEM_VIEW
        }
        if (data is AppData.Template) {
            return NORMAL_HOME_TYPE_ITEM_VIEW
        }
        // AppData.DataArray items, and any other non-footer, non-template object, land here.
        return NORMAL_TAB_TYPE_ITEM_VIEW
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        val data = items[position] as Any
        holder.bindData(data)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // On a grid of 3 spans the footer takes all 3 cells and every other item 1, so the
                // footer sits on its own row.
                override fun getSpanSize(position: Int) = if (items.size == 0) {
                    manager.spanCount
                } else if (getItemViewType(position) == FOOTER_TYPE_ITEM_VIEW) {
                    manager.spanCount
                } else {
                    1
                }
            }
        }
    }

    fun setData(datas: List<AppData.Template>?) {
        items.clear()
        if (!datas.isNullOrEmpty()) items.addAll(datas)
        // A footer is added only when there is data, so an empty input shows nothing at all.
        if (items.size > 0) items.add(FooterObject(""))
        notifyDataSetChanged()
    }

    fun setItems(datas: List<AppData.DataArray>?) {
        items.clear()
        if (!datas.isNullOrEmpty()) items.addAll(datas)
        if (items.size > 0) items.add(FooterObject(""))
        notifyDataSetChanged()
    }

    fun appendItems(datas: List<AppData.DataArray>?) {
        // Null or empty input changes nothing and triggers no redraw.
        if (!datas.isNullOrEmpty()) {
            // The old footer is removed first so it stays single and last: [A, B, footer] plus [C]
            // becomes [A, B, C, footer].
            if (items.isNotEmpty() && items.last() is FooterObject) {
                items.removeAt(items.lastIndex)
            }
            items.addAll(datas)
            if (items.isNotEmpty()) items.add(FooterObject(""))
            notifyDataSetChanged()
        }
    }

    fun clear() {
        // No footer is added here, so the grid ends up with no rows.
        items.clear()
        notifyDataSetChanged()
    }
}
