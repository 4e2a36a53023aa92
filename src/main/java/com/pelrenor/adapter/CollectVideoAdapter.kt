/*
 * Lists collected videos, picking a short-video or normal holder per item from its isShortVideo
 * flag; both holders inflate the same item layout and share the click listener. On every bind the
 * holder first gets the current edit flag and selected IDs, then the item itself.
 * setOnItemClickListener must run before the first holder is created, because onCreateViewHolder
 * reads the lateinit listener. setItems and setEdit copy their input into the adapter's own lists
 * and redraw every row.
 */
package com.pelrenor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evlevia.videoAlbum.databinding.CollectNormalItemViewBinding
import com.pelrenor.bean.CollectData
import com.pelrenor.holder.NormalCollectItemViewHolder
import com.pelrenor.holder.ShortCollectItemViewHolder
import com.pelrenor.holder.base.BaseViewHolder

class CollectVideoAdapter (val context: FragmentActivity) : RecyclerView.Adapter<BaseViewHolder<Any>>(){
    private var SHORT_TYPE_ITEM_VIEW = 0
    private val NORMAL_TYPE_ITEM_VIEW = 1

    /**
     * Throws UninitializedPropertyAccessException in onCreateViewHolder if setOnItemClickListener
     * has not been called yet.
     */
    private lateinit var clickListener: OnItemClickListener
    private var items = ArrayList<CollectData>()

    private var idEdit = false
    /**
     * Filled only by setEdit and handed to each holder on bind.
     */
    private var selectIDs = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        val holder = if (viewType == SHORT_TYPE_ITEM_VIEW) {
            ShortCollectItemViewHolder(
                CollectNormalItemViewBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                ), clickListener
            )
        } else {
            NormalCollectItemViewHolder(
                CollectNormalItemViewBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                ), clickListener
            )
        }
        (holder as BaseViewHolder<Any>).setActivity(context)
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        // The returned type picks the holder class in onCreateViewHolder.
        if (data.isShortVideo) {
            return SHORT_TYPE_ITEM_VIEW
        }
        return NORMAL_TYPE_ITEM_VIEW
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        // Edit state is pushed before bindData, so each bind sees the latest setEdit values.
        if (holder is ShortCollectItemViewHolder) {
            holder.setEdit(idEdit, selectIDs)
        } else {
            (holder as NormalCollectItemViewHolder).setEdit(idEdit, selectIDs)
        }
        val data = items[position] as Any
        holder.bindData(data)
    }

    /**
     * Returns the adapter's own list, so a later setItems clears and refills what the caller
     * holds.
     */
    fun getItems(): List<CollectData> {
        return items
    }

    fun setItems(datas: List<CollectData>?) {
        items.clear()
        // Null or empty input leaves the list empty.
        if (!datas.isNullOrEmpty()) items.addAll(datas)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

    fun setEdit(isEdit: Boolean, ids: ArrayList<Int>) {
        idEdit = isEdit
        selectIDs.clear()
        // Copies the IDs, so later changes to the caller's list don't reach the rows until setEdit
        // runs again.
        if (ids.isNotEmpty()) selectIDs.addAll(ids)
        notifyDataSetChanged()
    }

    interface OnItemClickListener
    {
        fun onItemClick(position: Int)
    }
}
