/*
 * Binds one material slot into a cell whose content comes from the caller's display function,
 * which maps each item and its position to a MaterialSlotDisplay. bindData then shows text, a
 * cover with a duration or icon, or an empty placeholder. The last bound item and its display are
 * kept so the click listener can open a text editor for text slots and hideEditMask can rebind.
 * setAdjustSize and the edit-mask methods change the cell after binding. bindData resets every
 * overlay view, so a later bind undoes showEditMask.
 */
package com.pelrenor.holder

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.MaterialSlotItemViewBinding
import com.pelrenor.callback.ItemCallBack
import com.pelrenor.holder.base.BaseViewHolder
import com.pelrenor.util.UIUtils

/** 物料槽位列表 cell。 */
class MaterialSlotViewHolder<T>(
    val binding: MaterialSlotItemViewBinding,
    cellSize: Int,
    private val itemCallBack: ItemCallBack,
    private val display: (T, Int) -> MaterialSlotDisplay,
    private val onTextEdited: ((T, String, String?) -> Unit)? = null,
    private val fontOf: ((T) -> String?)? = null
) : BaseViewHolder<T>(binding.root) {

    private var current: T? = null
    private var currentDisplay: MaterialSlotDisplay? = null

    init {
        itemView.setOnClickListener {
            val pos = bindingAdapterPosition
            // -1 means the holder has no adapter position, so the click is ignored.
            if (pos == -1) return@setOnClickListener
            itemCallBack.callback(pos)
            // 文本槽位：点击弹出文本编辑面板
            val d = currentDisplay
            val it = current
            if (d?.kind == MaterialSlotDisplay.KIND_TEXT && it != null && onTextEdited != null) {
                val maxLength = d.maxTextLength
                val initial = binding.slotText.text.toString()
                // The popup limit is the larger of the current length and maxTextLength, so
                // existing text over the limit is not cut. For example, 12 characters with a limit
                // of 10 gives 12, and a limit of 0 gives the text's own length.
                val popLength = if (initial.length > maxLength) initial.length else maxLength
                context?.let { ctx ->
                    UIUtils.showEditPopwindow(
                        ctx,
                        initial,
                        d.maxTextLine,
                        popLength,
                        fontOf?.invoke(it)
                    ) { newText, fontPath ->
                        onTextEdited(it, newText, fontPath)
                        // The cell text is updated directly after the callback, so the new text
                        // shows without a rebind.
                        binding.slotText.text = newText
                    }
                }
            }
        }
        // 固定为传入的正方形边长。
        val lp = binding.slotRoot.layoutParams
            ?: ViewGroup.LayoutParams(cellSize, cellSize)
        // Both sides are forced to cellSize, even when the root had no layout params and fresh
        // ones were created.
        lp.width = cellSize
        lp.height = cellSize
        binding.slotRoot.layoutParams = lp
    }

    override fun bindData(data: T) {
        current = data
        // The display is recomputed on every bind because holders are reused for different items.
        val d = display(data, bindingAdapterPosition)
        currentDisplay = d
        binding.tagIndex.text = "$bindingAdapterPosition"
        // 复位
        binding.cover.visibility = View.GONE
        binding.slotText.visibility = View.GONE
        binding.iconEmpty.visibility = View.GONE
        binding.durationEmpty.visibility = View.GONE
        binding.bottomMask.visibility = View.GONE
        binding.durationSetted.visibility = View.GONE
        binding.iconSetted.visibility = View.GONE
        binding.editMask.visibility = View.GONE
        // Null and empty paths both count as unset.
        val has = !d.previewPath.isNullOrEmpty()

        when (d.kind) {
            MaterialSlotDisplay.KIND_TEXT -> {
                // 文本槽位：直接显示当前文本内容。
                binding.slotText.visibility = View.VISIBLE
                binding.slotText.text = d.text ?: ""
            }
            MaterialSlotDisplay.KIND_VIDEO_MIXED -> {
                // The duration shows either way; whether a preview exists only decides which label
                // carries it.
                val dur = MaterialSlotDisplay.durationText(d.durationSec)
                if (has) {
                    showCover(d.previewPath, d.videoFrameTimeUs)
                    binding.durationSetted.visibility = View.VISIBLE
                    binding.durationSetted.text = dur
                } else {
                    binding.durationEmpty.visibility = View.VISIBLE
                    binding.durationEmpty.text = dur
                }
            }
            else -> {
                // Image and cutout slots differ only in the icon: white over a cover, grey when
                // empty.
                if (has) {
                    showCover(d.previewPath, d.videoFrameTimeUs)
                    binding.iconSetted.setImageResource(
                        if (d.kind == MaterialSlotDisplay.KIND_CUTOUT) R.drawable.ic_input_matting_white
                        else R.drawable.ic_input_pic_white
                    )
                    binding.iconSetted.visibility = View.VISIBLE
                } else {
                    binding.iconEmpty.setImageResource(
                        if (d.kind == MaterialSlotDisplay.KIND_CUTOUT) R.drawable.ic_input_matting_gry
                        else R.drawable.ic_input_pic_gry
                    )
                    binding.iconEmpty.visibility = View.VISIBLE
                }
            }
        }
    }

    fun setHighlight(on: Boolean) {
        binding.slotHighlight.visibility = if (on) View.VISIBLE else View.GONE
    }

    /**
     * 按所选物料画面比例调整 cell 大小：高度取 50dp（选中 55dp），宽度按宽高比计算，最小 24dp。
     */
    fun setAdjustSize(aspectWidth: Float, aspectHeight: Float, selected: Boolean) {
        val dp = if (selected) 55f else 50f
        val dim = UIUtils.dipToPx(binding.root.context, dp)
        // Non-positive aspect values fall back to a square. For example, 16:9 at 50dp is about
        // 89dp wide, while 1:4 would give 12.5dp and is raised to 24dp.
        val ratio = if (aspectWidth > 0f && aspectHeight > 0f) aspectWidth / aspectHeight else 1f
        binding.slotRoot.apply {
            // This replaces the square size set in init.
            layoutParams = layoutParams.also {
                it.height = dim
                it.width = (dim * ratio).toInt()
                    .coerceAtLeast(UIUtils.dipToPx(binding.root.context, 24f))
            }
        }
    }

    /** 显示编辑蒙层，并隐藏底部遮罩、时长与图标。 */
    fun showEditMask() {
        binding.editMask.visibility = View.VISIBLE
        binding.bottomMask.visibility = View.GONE
        binding.durationSetted.visibility = View.GONE
        binding.iconSetted.visibility = View.GONE
    }

    /** 移除编辑蒙层并重新绑定当前数据。 */
    fun hideEditMask() {
        binding.editMask.visibility = View.GONE
        // bindData hides every overlay again, so this restores the normal state for the current
        // item.
        current?.let { bindData(it) }
    }

    private fun showCover(path: String?, videoFrameTimeUs: Long?) {
        binding.cover.visibility = View.VISIBLE
        binding.bottomMask.visibility = View.VISIBLE
        val request = Glide.with(binding.root.context)
            .load(path)
        // frame() asks Glide to decode the video still at this time in microseconds and use it as
        // the cover.
        if (videoFrameTimeUs != null) {
            // 按指定时间点取视频帧作为封面
            request.apply(RequestOptions().frame(videoFrameTimeUs))
        }
        request.centerCrop()
            .placeholder(R.drawable.holder_icon)
            .into(binding.cover)
    }

    /**
     * Width comes from cellSize and setAdjustSize, so the tile width is ignored.
     */
    override fun setTileWidth(w: Int) {}

    companion object {
        /** cell 边长：屏宽减去 40dp 与 36dp 后四等分。 */
        fun cellSize(parent: ViewGroup): Int {
            // On a 1080px screen at density 3 this gives (1080 - 120 - 108) / 4 = 213px; integer
            // division drops the remainder.
            val dm = parent.resources.displayMetrics
            return (dm.widthPixels - UIUtils.dipToPx(parent.context, 40f)
                    - UIUtils.dipToPx(parent.context, 36f)) / 4
        }
    }
}
