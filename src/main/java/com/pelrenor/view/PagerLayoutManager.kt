/*
 * Makes smooth scrolls to a position run at a fixed speed set by millisPerInch. Each one ends with
 * the target item aligned to the start edge, whether the layout is horizontal or vertical.
 */
package com.pelrenor.view

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager whose smooth scrolls snap the target item to the start.
 */
class PagerLayoutManager(
    context: Context,
    orientation: Int = RecyclerView.HORIZONTAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    // Scroll speed used by smooth scrolls
    private var millisPerInch = 25f

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        val linearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel. For example, 25 ms per inch on a 400 dpi screen gives
                // 0.0625 ms per pixel.
                return millisPerInch / displayMetrics.densityDpi
            }

            // SNAP_TO_START puts the target's leading edge on the list's start edge, instead of
            // scrolling only as far as needed to make it visible.
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        // The target must be set before startSmoothScroll, which begins scrolling toward it.
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}
