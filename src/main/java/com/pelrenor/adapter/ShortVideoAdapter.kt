/*
 * Shows a list of short-video entries, each row built as a TabShortVideoItemViewHolder that is
 * given the hosting activity. setItems replaces the contents and appendItems adds to them, and
 * both end in a full notifyDataSetChanged, so all rows are rebound rather than animated.
 */
package com.pelrenor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.databinding.TabShortVideoItemViewBinding
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.holder.TabShortVideoItemViewHolder
import com.pelrenor.holder.base.BaseViewHolder

class ShortVideoAdapter(val context: FragmentActivity) : RecyclerView.Adapter<BaseViewHolder<Any>>() {
    private val NORMAL_TAB_TYPE_ITEM_VIEW = 1
    private var FOOTER_TYPE_ITEM_VIEW = 0

    /**
     * Typed as Any so the generic BaseViewHolder<Any> can take each element through bindData; only
     * ChildVideoItem entries are ever added.
     */
    private var items = arrayListOf<Any>()

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        holder.bindData(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        // viewType is never read, so every row uses the same holder type.
        val itemView: BaseViewHolder<Any> = TabShortVideoItemViewHolder(TabShortVideoItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)) as BaseViewHolder<Any>
        itemView.setActivity(context)
        return itemView
    }

    //设置新数据
    fun setItems(datas: List<ChildVideoItem>?) {
        items.clear()
        if (datas.isNullOrEmpty()) {
            //空数据
        } else {
            items.addAll(datas)
        }
        notifyDataSetChanged()
    }

    //添加数据
    fun appendItems(datas: List<ChildVideoItem>?) {
        // A null or empty list leaves the items and the view untouched, unlike setItems, which
        // still clears.
        if (datas.isNullOrEmpty()) {
            //空数据
        } else {
            items.addAll(datas)
            notifyDataSetChanged()
        }
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }
}
