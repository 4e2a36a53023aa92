/*
 * Binds one CollectData favourite, whose content field holds a JSON ChildVideoItem, into a grid
 * tile. setEdit stores an edit flag and selected ids before binding. In edit mode bindData shows a
 * checked or unchecked select icon by matching the item id against those ids. loadShorData parses
 * content with Gson, sets the name and VIP badge, and sizes the image view to half the screen
 * width at the video's aspect ratio. It then loads the GIF or the cover with Glide at that size,
 * and taps report the adapter position to CollectVideoAdapter.OnItemClickListener.
 */
package com.pelrenor.holder

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.CollectNormalItemViewBinding
import com.pelrenor.adapter.CollectVideoAdapter
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.bean.CollectData
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.SystemUtil
import com.pelrenor.util.TextUtil

class ShortCollectItemViewHolder(
    val binding: CollectNormalItemViewBinding,
    clickListener: CollectVideoAdapter.OnItemClickListener
) :
    BaseViewHolder<Any>(binding.root) {
    /**
     * Changed only by setEdit, so the adapter must call setEdit before bindData for the edit state
     * to show.
     */
    private var isEdit: Boolean = false
    private var selectIDs: ArrayList<Int> = ArrayList()
    private lateinit var data: CollectData

    init {
        itemView.setOnClickListener { v ->
            val position = bindingAdapterPosition
            // NO_POSITION appears while the holder is being removed or its position is pending
            // after a data change; such taps are dropped rather than reported as -1.
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            clickListener.onItemClick(position)
        }
    }

    override fun bindData(data: Any) {
        val video = data as CollectData
        this.data = video
        if (isEdit) {
            binding.selectState.visibility = View.VISIBLE
            if (selectIDs.contains(video.id)) {
                binding.selectState.setImageResource(R.mipmap.select_icon)
            } else {
                binding.selectState.setImageResource(R.mipmap.unselect_icon)
            }
        } else {
            binding.selectState.visibility = View.GONE
        }
        loadShorData()
    }

    private fun loadShorData() {
        // content must be JSON matching ChildVideoItem, with numeric width and height strings that
        // are parsed further down.
        val chileData = Gson().fromJson(data.content, ChildVideoItem::class.java)

        binding.modelName.text = TextUtil.getText(
            chileData.cnName, chileData.usName,
            chileData.jpName, chileData.arName, chileData.thName,
            chileData.ruName, chileData.frName, chileData.esName,
            chileData.deName, chileData.itName, chileData.koName,
            chileData.zhtwName, chileData.ptName, chileData.idName
        )

        // vip is nullable, and only the value 1 shows the badge.
        if (null != chileData.vip && 1 == chileData.vip) {
            binding.vipState.visibility = View.VISIBLE
        } else {
            binding.vipState.visibility = View.GONE
        }

        // Runs after the vip check, so a country level above 2 hides the badge whatever vip says.
        if (CommonProxy.getInstance().countryLevel() > 2) {
            binding.vipState.visibility = View.GONE;
        }

        if (null == context) {
            return
        }
        // Integer.parseInt throws NumberFormatException when width or height is null or not a
        // plain integer.
        val w = Integer.parseInt(chileData.width)
        val h = Integer.parseInt(chileData.height)
        // A screen 1080 pixels wide gives maxWidth 540.
        val maxWidth =
            SystemUtil.getScreenWidth(context as Activity) / 2

        var newHeight = 0f

        // Scale the height so the item keeps the video's aspect ratio at half the screen width
        newHeight =
            if (w >= h) {
                maxWidth / (w.toFloat() / h.toFloat())
            } else {
                h.toFloat() / w.toFloat() * maxWidth
            }
        val layoutParams = binding.fileView.layoutParams
        layoutParams.height = newHeight.toInt()
        layoutParams.width = maxWidth
        // Reassigning layoutParams makes the view apply the new size on the next layout pass.
        binding.fileView.layoutParams = layoutParams
        // A non-blank gif wins over cover; override makes Glide decode at the tile's own size, and
        // a transparent placeholder shows meanwhile.
        if (null != chileData && null != chileData.gif && chileData.gif.isNotBlank()) {
            Glide.with(context as Activity).load(chileData.gif).centerCrop()
                .override(maxWidth, newHeight.toInt())
                .placeholder(R.drawable.ps_ic_trans_1px)
                .into(binding.fileView)
        } else {
            Glide.with(context as Activity).load(chileData.cover).override(
                maxWidth,
                newHeight.toInt()
            )
                .placeholder(R.drawable.ps_ic_trans_1px).centerCrop()
                .into(binding.fileView)
        }
    }

    override fun setTileWidth(w: Int) {
    }

    /**
     * The ids are copied into the holder's own list, so later changes to the caller's list have no
     * effect; nothing is redrawn until the next bindData.
     */
    fun setEdit(idEdit: Boolean, ids: ArrayList<Int>) {
        isEdit = idEdit
        selectIDs.clear()
        if (!ids.isEmpty()) {
            selectIDs.addAll(ids)
        }
    }
}
