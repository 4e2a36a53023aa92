/*
 * Shows video covers to pick from and keeps one selected position. Each bind passes that position
 * to the holder through setTileWidth, and setSelectPosition redraws every row so all holders see
 * the new value. The position is stored apart from the list, so setData does not reset it and
 * getSelectItem must handle it pointing past the end.
 */
package com.pelrenor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.databinding.VideoCoverSelectItemViewBinding
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.callback.ItemCallBack
import com.pelrenor.holder.VIdeoCoverSelectItemViewHolder
import com.pelrenor.holder.base.BaseViewHolder

class VideoCoverAdapter(
    val context: FragmentActivity, var itemCallBack: ItemCallBack,
) : RecyclerView.Adapter<BaseViewHolder<Any>>() {
    private var items = arrayListOf<ChildVideoItem>()

    /**
     * Selected position; starts at 0 even while the list is empty.
     */
    private var index = 0

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        holder.bindData(items[position])
        holder.setTileWidth(index)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val holder: BaseViewHolder<Any> =
            VIdeoCoverSelectItemViewHolder(VideoCoverSelectItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false), itemCallBack) as BaseViewHolder<Any>
        holder.setActivity(context)
        return holder
    }

    //设置新数据
    fun setData(videoMenus: List<ChildVideoItem>?) {
        items.clear()
        if (videoMenus.isNullOrEmpty()) {
            //空数据
        } else {
            items.addAll(videoMenus)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so changes made through it alter the adapter's contents
     * without any notify call.
     */
    fun getItem(): ArrayList<ChildVideoItem> = items

    fun setSelectPosition(index: Int) {
        if (items.size > 0){
           // Out-of-range values, such as 3 on a three-item list, are ignored and the old
           // selection stays.
           if (index >= 0 && index <= items.size - 1){
               this.index = index
               notifyDataSetChanged()
           }
        }
    }

    fun getSelectItem(): ChildVideoItem? {
        if (items.size > 0){
            // If setData shrinks the list to 2 items while index is still 4, this falls back to
            // items[1], the last one; an empty list returns null.
            if (index <= items.size - 1){
                return items[index]
            }else{
                if (items.size > 0){
                    return items[items.size - 1]
                }
            }
        }
        return null
    }

    fun getSelectPosition(): Int = index
}
