/*
 * Binds one vertical short-video tile: its name, a free badge from the video's vip flag, the
 * user's VIP state and the country level, and a cover sized from the video's dimensions. The
 * constructor options pick the sizing: widthScreenFraction sets the base width,
 * fitWidthByFixedHeight switches to a fixed 9:16 height with the width taken from the video, and
 * useFixedRowItemWidth also writes that width into the tile's RecyclerView params. The cover or
 * animated preview is then loaded at exactly the computed size. Clicking opens
 * ShortVideoDetailActivity with the bound item as JSON, so bindData must run first.
 */
package com.pelrenor.holder

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.TabShortVideoItemViewBinding
import com.pelrenor.App
import com.pelrenor.activity.ShortVideoDetailActivity
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.SystemUtil
import com.pelrenor.util.TemplateFreeBadgePolicy
import com.pelrenor.util.TextUtil

/**
 * Fallback 9:16 ratio, used when a width or height string does not parse or is not positive.
 */
private const val DEFAULT_SHORT_VIDEO_WIDTH = 9
private const val DEFAULT_SHORT_VIDEO_HEIGHT = 16

/**
 * 竖版短视频
 */
class TabShortVideoItemViewHolder(val binding: TabShortVideoItemViewBinding, private val widthScreenFraction: Float = 0.5f, private val useFixedRowItemWidth: Boolean = false, private val fitWidthByFixedHeight: Boolean = false) : BaseViewHolder<Any>(binding.getRoot()){

    private lateinit var data: ChildVideoItem

    init {
        itemView.setOnClickListener {
            val intent = Intent(binding.root.context, ShortVideoDetailActivity::class.java)
            var gson = Gson()
            intent.putExtra("item", gson.toJson(data))
            binding.root.context.startActivity(intent)
        }
    }

    override fun bindData(data: Any) {
        this.data = data as ChildVideoItem
        binding.modelName.text =  TextUtil.getText(this.data.cnName, this.data.usName,this.data.jpName,this.data.arName,
            this.data.thName,this.data.ruName,this.data.frName,this.data.esName,this.data.deName,
            this.data.itName,this.data.koName,this.data.zhtwName,this.data.ptName,this.data.idName)
        val showFree = TemplateFreeBadgePolicy.shouldShowForShort(
            this.data.vip, App.instance.isInVip, CommonProxy.instance.countryLevel()
        )
        binding.freeState.visibility = if (showFree) View.VISIBLE else View.GONE
        getContext()?.let {
            // For example, "720" gives 720, while "", "0" or "abc" gives 9.
            val videoWidthPx = this.data.width.toIntOrNull()?.takeIf { width -> width > 0 } ?: DEFAULT_SHORT_VIDEO_WIDTH
            val videoHeightPx = this.data.height.toIntOrNull()?.takeIf { height -> height > 0 } ?: DEFAULT_SHORT_VIDEO_HEIGHT
            // The context must be an Activity. With a 1080px screen and fraction 0.5, widthPx is
            // 540.
            var widthPx = (SystemUtil.getScreenWidth(it as Activity) * widthScreenFraction).toInt()
            //等比例缩放
            val fileHeight: Float = if (fitWidthByFixedHeight) {
                //高度按9:16固定，宽度按视频比例计算
                val fixedHeight = widthPx * 16f / 9
                widthPx = (videoWidthPx * fixedHeight / videoHeightPx).toInt()
                fixedHeight
            } else if (videoWidthPx >= videoHeightPx) {
                // For a landscape or square video, width / ratio gives the height: 540 /
                // (1920/1080) = 303.75.
                widthPx / (videoWidthPx.toFloat() / videoHeightPx.toFloat())
            } else {
                // For a portrait video, 540 * (1920/1080) = 960.
                widthPx * (videoHeightPx.toFloat() / videoWidthPx.toFloat())
            }
            // Truncates, so 303.75 becomes 303.
            val heightPx = fileHeight.toInt()
            //设置封面的宽高
            val fileParams = binding.fileView.layoutParams
            fileParams.height = heightPx
            fileParams.width = widthPx
            binding.fileView.layoutParams = fileParams
            // Keeps the row item as wide as its cover, reusing the existing RecyclerView params
            // when present and otherwise creating new ones.
            if (useFixedRowItemWidth) {
                val lp = itemView.layoutParams
                if (lp is RecyclerView.LayoutParams) {
                    lp.width = widthPx
                    lp.height = RecyclerView.LayoutParams.WRAP_CONTENT
                    itemView.layoutParams = lp
                } else {
                    itemView.layoutParams = RecyclerView.LayoutParams(widthPx, RecyclerView.LayoutParams.WRAP_CONTENT)
                }
            }
            // The animated preview is preferred, and a null, empty or blank value falls back to
            // the still cover; override decodes at the computed size.
            if (!this.data.gif.isNullOrBlank()) {
                Glide.with(it)
                    .load(this.data.gif)
                    .centerCrop()
                    .override(widthPx, heightPx)
                    .placeholder(R.drawable.ps_ic_trans_1px)
                    .into(binding.fileView)
            } else {
                Glide.with(it)
                    .load(this.data.cover)
                    .override(widthPx, heightPx)
                    .placeholder(R.drawable.ps_ic_trans_1px)
                    .centerCrop()
                    .into(binding.fileView)
            }
        }
    }

    override fun setTileWidth(w: Int) {
    }
}
