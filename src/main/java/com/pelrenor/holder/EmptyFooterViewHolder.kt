package com.pelrenor.holder

import com.evlevia.videoAlbum.databinding.EmptyFooterItemViewBinding
import com.pelrenor.holder.base.BaseViewHolder

/**
 * The blank last row of a list (a FooterObject); it shows nothing.
 */
class EmptyFooterViewHolder(val binding: EmptyFooterItemViewBinding) : BaseViewHolder<Any>(binding.root) {

    override fun bindData(data: Any) {
    }

    override fun setTileWidth(w: Int) {
    }
}
