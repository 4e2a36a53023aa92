/*
 * Loads a ChildVideoItem's cover into the row image and reports taps by position. The adapter
 * passes its selected position to setTileWidth, so only that row is fully opaque.
 */
package com.pelrenor.holder

import com.bumptech.glide.Glide
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.VideoCoverSelectItemViewBinding
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.callback.ItemCallBack
import com.pelrenor.holder.base.BaseViewHolder

/**
 * 短视频封面选择项: the cover, dimmed unless it is the selected one.
 */
class VIdeoCoverSelectItemViewHolder(val binding: VideoCoverSelectItemViewBinding, private val itemCallBack: ItemCallBack) : BaseViewHolder<Any>(binding.root) {

    init {
        itemView.setOnClickListener {
            itemCallBack.callback(bindingAdapterPosition)
        }
    }

    override fun bindData(data: Any) {
        // Any other item type throws ClassCastException here.
        val item = data as ChildVideoItem
        Glide.with(binding.root)
            .load(item.cover)
            .centerCrop()
            .placeholder(R.drawable.holder_icon)
            .into(binding.root)
    }

    /**
     * w is the adapter's selected position.
     */
    override fun setTileWidth(w: Int) {
        // For example, a selected position of 2 makes row 2 opaque and every other row half
        // transparent.
        binding.root.alpha = if (w == bindingAdapterPosition) 1f else 0.5f
    }
}
