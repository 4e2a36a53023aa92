/*
 * Shows video menu entries and tracks one selected position, which each bind passes to the holder
 * through setTileWidth. The ItemCallBack is handed to every holder at creation, and changing the
 * position redraws every row so each holder receives the new index.
 */
package com.pelrenor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.databinding.VideoMenuSelectItemViewBinding
import com.pelrenor.bean.VideoMenu
import com.pelrenor.callback.ItemCallBack
import com.pelrenor.holder.VIdeoMenuSelectItemViewHolder
import com.pelrenor.holder.base.BaseViewHolder

class VideoMenuAdapter(
    val context: FragmentActivity, var itemCallBack: ItemCallBack
) : RecyclerView.Adapter<BaseViewHolder<Any>>() {
    private var items = arrayListOf<VideoMenu>()

    private var index = 0

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        holder.bindData(items[position])
        holder.setTileWidth(index)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val holder: BaseViewHolder<Any> = VIdeoMenuSelectItemViewHolder(
            VideoMenuSelectItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            itemCallBack
        ) as BaseViewHolder<Any>
        holder.setActivity(context)
        return holder
    }

    //设置新数据
    fun setData(videoMenus: List<VideoMenu?>?) {
        items.clear()
        if (videoMenus.isNullOrEmpty()) {
            //空数据
        } else {
            items.addAll(videoMenus as Collection<VideoMenu>)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy, so edits through it bypass notifyDataSetChanged.
     */
    fun getItem(): ArrayList<VideoMenu> = items

    /**
     * No range check is made here, unlike VideoCoverAdapter, so any int, including -1 or one past
     * the end, is stored and passed to the holders.
     */
    fun setSelectPosition(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

    fun getSelectPosition(): Int = index
}
