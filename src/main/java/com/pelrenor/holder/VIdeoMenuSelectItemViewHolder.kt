/*
 * Shows a VideoMenu's name as returned by TextUtil and reports taps by adapter position. The
 * adapter passes its selected position to setTileWidth, which styles the row as selected with
 * white text or unselected with grey text.
 */
package com.pelrenor.holder

import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.VideoMenuSelectItemViewBinding
import com.pelrenor.bean.VideoMenu
import com.pelrenor.callback.ItemCallBack
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.util.TextUtil

/**
 * 短视频菜单选择项: the menu name, highlighted when it is the selected one.
 */
class VIdeoMenuSelectItemViewHolder(val binding: VideoMenuSelectItemViewBinding, private val itemCallBack: ItemCallBack) : BaseViewHolder<Any>(binding.root) {

    init {
        itemView.setOnClickListener {
            itemCallBack.callback(bindingAdapterPosition)
        }
    }

    override fun bindData(data: Any) {
        val menu = data as VideoMenu
        // The shown text is whatever TextUtil.getText returns from these fourteen names, passed in
        // this order.
        binding.root.text = TextUtil.getText(menu.cnName, menu.usName, menu.jpName, menu.arName,
            menu.thName, menu.ruName, menu.frName, menu.esName, menu.deName,
            menu.itName, menu.koName, menu.zhtwName, menu.ptName, menu.idName)
    }

    /**
     * w is the adapter's selected position.
     */
    override fun setTileWidth(w: Int) {
        // Both branches set the background and the colour because rows are reused. Setting only
        // the selected look would leave stale highlights on recycled rows.
        if (w == bindingAdapterPosition) {
            binding.root.setBackgroundResource(R.drawable.rounder_select_menu_30_background)
            binding.root.setTextColor(binding.root.resources.getColor(R.color.white))
        } else {
            binding.root.setBackgroundResource(R.drawable.rounder_unselect_menu_30_background)
            binding.root.setTextColor(binding.root.resources.getColor(R.color.text_unselect_grey))
        }
    }
}
