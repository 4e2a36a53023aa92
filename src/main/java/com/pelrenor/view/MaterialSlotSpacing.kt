/*
 * Item decoration that splits the spacing across grid columns so every column loses the same
 * width, and adds top spacing from the second row on.
 */
package com.pelrenor.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 为素材宫格按列等分间距；单列时只在条目右侧留间距。 */
class MaterialSlotSpacing(
    private val spacing: Int,
    private val spanCount: Int = 4
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (spanCount <= 1) {
            // Single column: every item but the last gets a trailing gap.
            outRect.right = if (position == state.itemCount - 1) 0 else spacing
            return
        }
        val column = position % spanCount
        // With spacing 12 and 4 columns, columns get left/right insets of 0/9, 3/6, 6/3 and 9/0.
        // Each column gives up 9px, and adjoining insets add up to 12.
        outRect.left = spacing * column / spanCount
        outRect.right = spacing - spacing * (column + 1) / spanCount
        if (position >= spanCount) outRect.top = spacing
    }
}
