/*
 * Binds one SeverTempletData entry into a selectable template tile and reports taps to an
 * ItemCallBack with the holder's binding adapter position. The VIP badge follows toPro when the
 * application locale language is "zh" and overseasIsToPro otherwise. isSelct decides whether the
 * selection overlay shows. The name goes through TextUtil.getText, and the thumbnail loads with
 * Glide only when a context is set. The overlay is only read here, so callers change isSelct and
 * rebind to update it.
 */
package com.pelrenor.holder

import android.view.View

import com.bumptech.glide.Glide
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ModelSelectItemViewBinding
import com.pelrenor.App
import com.pelrenor.bean.SeverTempletData
import com.pelrenor.callback.ItemCallBack
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.util.TextUtil

class SelectModelItemViewHolder(
    val binding: ModelSelectItemViewBinding,
    private val itemCallBack: ItemCallBack
) : BaseViewHolder<Any>(binding.root) {
    private var data: SeverTempletData? = null

    init {
        // Only the position is passed, so the receiver must look the item up in its own list.
        itemView.setOnClickListener { view: View? -> itemCallBack.callback(bindingAdapterPosition) }
    }

    override fun bindData(data: Any) {
        val video = data as SeverTempletData
        this.data = video
        // The application's configuration, not the view's context, picks the branch, so the badge
        // follows the app-wide locale.
        if (App.getInstance().applicationContext.resources.configuration.locale.language == "zh") {
            if (video.toPro) {
                binding.vipState.visibility = View.VISIBLE
            } else {
                binding.vipState.visibility = View.GONE
            }
        } else {
            if (video.overseasIsToPro) {
                binding.vipState.visibility = View.VISIBLE
            } else {
                binding.vipState.visibility = View.GONE
            }
        }

        // Each bind sets both states, so a recycled tile never keeps a stale overlay.
        if (video.isSelct) {
            binding.selectStateView.visibility = View.VISIBLE
        } else {
            binding.selectStateView.visibility = View.GONE
        }

        // 使用多语言工具类获取名称
        binding.modelName.text = TextUtil.getText(
            video.getcName(), video.geteName(),
            video.getjName(), video.geteName(), video.geteName(),
            video.geteName(), video.geteName(), video.geteName(),
            video.geteName(), video.geteName(),
            video.geteName(), video.geteName(), video.geteName(), video.geteName()
        )

        if (null == context) {
            return
        }
        // holder_icon stays visible until the thumbnail arrives or if thumbUrl fails.
        Glide.with(context!!).load(video.thumbUrl).centerCrop()
            .placeholder(R.drawable.holder_icon).into(binding.fileView)
    }

    override fun setTileWidth(w: Int) {
    }
}
