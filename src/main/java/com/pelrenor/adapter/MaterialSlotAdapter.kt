/*
 * Shows template input slots and keeps its own list, built with deepCopySlots, rather than the
 * caller's list. Rows change only through setData or updateSlot. Slots are matched by mapKey, both
 * when updating and when selecting. Selection is tracked as a single key. Size adjustment and
 * highlight only happen when adjustmentAspect is supplied. Text edits from a row reach
 * onTextEdited as the slot's key rather than the slot itself.
 */
package com.pelrenor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.evlevia.videoAlbum.databinding.MaterialSlotItemViewBinding
import com.pelrenor.callback.ItemCallBack
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.deepCopySlots
import com.pelrenor.holder.MaterialSlotDisplay
import com.pelrenor.holder.MaterialSlotDisplayMapper
import com.pelrenor.holder.MaterialSlotViewHolder

class MaterialSlotAdapter(
    private val context: FragmentActivity,
    private val itemCallBack: ItemCallBack,
    private val onTextEdited: (slotKey: String, resultText: String, fontName: String?) -> Unit,
    private val adjustmentAspect: ((VideoEditTemplateInputSlotModel) -> Pair<Float, Float>)? = null,
) : RecyclerView.Adapter<MaterialSlotViewHolder<VideoEditTemplateInputSlotModel>>() {
    private var items = mutableListOf<VideoEditTemplateInputSlotModel>()
    /**
     * The mapKey of the highlighted slot, or null for no selection. It is kept when updateSlot
     * replaces a row.
     */
    private var selectedSlotKey: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialSlotViewHolder<VideoEditTemplateInputSlotModel> {
        val itemBinding = MaterialSlotItemViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        // The holder maps slots through MaterialSlotDisplayMapper. It reads the font from the
        // slot's textMaterial, and translates text edits from the slot model to its mapKey before
        // calling out.
        return MaterialSlotViewHolder<VideoEditTemplateInputSlotModel>(
            binding = itemBinding,
            cellSize = MaterialSlotViewHolder.cellSize(parent),
            itemCallBack = itemCallBack,
            display = { slot, _ -> MaterialSlotDisplayMapper.map(slot) },
            onTextEdited = { slot, text, fontName ->
                this@MaterialSlotAdapter.onTextEdited(slot.mapKey, text, fontName)
            },
            fontOf = { slot -> slot.textMaterial?.fontName },
        ).also { holder ->
            holder.setActivity(context)
        }
    }

    override fun onBindViewHolder(holder: MaterialSlotViewHolder<VideoEditTemplateInputSlotModel>, position: Int) {
        val slot = items[position]
        holder.bindData(slot)
        // Each call to aspect returns a width and height pair, and the same isSelected flag drives
        // both sizing and highlight.
        adjustmentAspect?.let { aspect ->
            val isSelected = slot.mapKey == selectedSlotKey
            val size = aspect(slot)
            holder.setAdjustSize(size.first, size.second, isSelected)
            holder.setHighlight(isSelected)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Throws for an out-of-range position, unlike slotKeyAt, which returns null.
     */
    fun displayOf(position: Int): MaterialSlotDisplay = MaterialSlotDisplayMapper.map(items[position])

    fun slotKeyAt(position: Int): String? = items.getOrNull(position)?.mapKey

    fun setData(slots: List<VideoEditTemplateInputSlotModel>, selectedSlotKey: String? = null) {
        // Replaces the whole list and the selection; omitting selectedSlotKey clears any previous
        // selection.
        items = slots.deepCopySlots().toMutableList()
        this.selectedSlotKey = selectedSlotKey
        notifyDataSetChanged()
    }

    fun updateSlot(updatedSlot: VideoEditTemplateInputSlotModel): Boolean {
        // Takes the first row with a matching mapKey. If the key is absent, nothing changes and
        // false is returned.
        val index = items.indexOfFirst { it.mapKey == updatedSlot.mapKey }
        if (index < 0) return false

        items[index] = listOf(updatedSlot).deepCopySlots().single()
        notifyItemChanged(index)
        return true
    }

    fun selectSlot(slotKey: String) {
        if (adjustmentAspect == null || slotKey == selectedSlotKey) {
            return
        }

        // Both indexes are looked up before selectedSlotKey changes, so the old row can still be
        // found. For example, moving from index 2 to 5 rebinds only rows 2 and 5. A key not in the
        // list is still stored, but no row shows it.
        val previousIndex = items.indexOfFirst { it.mapKey == selectedSlotKey }
        val currentIndex = items.indexOfFirst { it.mapKey == slotKey }
        selectedSlotKey = slotKey
        if (previousIndex >= 0) {
            notifyItemChanged(previousIndex)
        }
        if (currentIndex >= 0) {
            notifyItemChanged(currentIndex)
        }
    }

}
