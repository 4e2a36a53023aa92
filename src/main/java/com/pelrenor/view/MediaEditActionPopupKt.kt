/*
 * Opens the edit action popup for one grid slot, showing the slot's edit mask while the popup is
 * up and hiding it on any dismissal. When no view holder is laid out at that position, the popup
 * anchors to the RecyclerView itself and no mask is shown.
 */
@file:JvmName("MediaEditActionPopupKt")

package com.pelrenor.view

import androidx.recyclerview.widget.RecyclerView
import com.pelrenor.holder.MaterialSlotViewHolder

fun RecyclerView.showSlotEditActions(
    index: Int,
    onCrop: Runnable,
    onReplace: Runnable,
    onAll: Runnable? = null
) {
    val holder = findViewHolderForAdapterPosition(index) as? MaterialSlotViewHolder<*>
    holder?.showEditMask()
    MediaEditActionPopup.show(
        anchor = holder?.itemView ?: this,
        showAll = onAll != null,
        onCrop = onCrop,
        onReplace = onReplace,
        onAll = onAll,
        onDismiss = Runnable { holder?.hideEditMask() }
    )
}
