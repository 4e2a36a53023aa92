/*
 * Shows one font's name as the row's text and its selected state as the row's selected flag. Taps
 * are reported through the given listener by adapter position.
 */
package com.pelrenor.holder

import com.evlevia.videoAlbum.databinding.LayoutTextfontListitmeBinding
import com.pelrenor.bean.TextFontBean
import com.pelrenor.holder.base.BaseViewHolder
import com.luck.picture.lib.interfaces.OnItemClickListener

/** One font in the text editor's font list; a tap reports its position. */
class TextFontItemViewHolder(
    private val binding: LayoutTextfontListitmeBinding,
    private val clickListener: OnItemClickListener
) : BaseViewHolder<TextFontBean.ListBean>(binding.root) {

    init {
        binding.root.setOnClickListener { view ->
            val position = bindingAdapterPosition
            // -1 is RecyclerView's NO_POSITION, as when a row is tapped while it is being removed.
            // Such taps are dropped.
            if (position != -1) clickListener.onItemClick(view, position)
        }
    }

    override fun bindData(data: TextFontBean.ListBean) {
        binding.root.text = data.name
        binding.root.isSelected = data.isSelect
    }

    override fun setTileWidth(w: Int) {}
}
