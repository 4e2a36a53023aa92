/*
 * Shows a focusable popup window with crop, replace and optional apply-to-all actions beside an
 * anchor view. Each action dismisses the window before running its callback, and onDismiss runs on
 * every dismissal, including outside taps. Placement is computed by hand in screen coordinates.
 * The popup is centred horizontally on the anchor within side margins, and sits above the anchor
 * when it fits, else below, else centred on screen.
 */
package com.pelrenor.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.evlevia.videoAlbum.R
import kotlin.math.roundToInt

/** 素材编辑动作泡泡。优先显示在锚点上方，空间不足时显示在下方或垂直居中。 */
object MediaEditActionPopup {
    fun show(
        anchor: View,
        showAll: Boolean = false,
        onCrop: Runnable,
        onReplace: Runnable,
        onAll: Runnable? = null,
        onDismiss: Runnable
    ) {
        val context = anchor.context
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_media_edit_action, null)
        val popupWidth = context.resources.getDimensionPixelSize(R.dimen.material_edit_popup_width)
        val popupHeight = context.resources.getDimensionPixelSize(R.dimen.material_edit_popup_height)
        // Focusable, with a transparent background and outside touch enabled, so a tap outside
        // closes it and triggers onDismiss.
        val popupWindow = PopupWindow(popupView, popupWidth, popupHeight, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            elevation = 0f
            setOnDismissListener { onDismiss.run() }
        }
        popupView.findViewById<View>(R.id.action_all).visibility =
            if (showAll) View.VISIBLE else View.GONE
        popupView.findViewById<View>(R.id.action_crop).setOnClickListener {
            popupWindow.dismiss()
            onCrop.run()
        }
        popupView.findViewById<View>(R.id.action_replace).setOnClickListener {
            popupWindow.dismiss()
            onReplace.run()
        }
        popupView.findViewById<View>(R.id.action_all).setOnClickListener {
            popupWindow.dismiss()
            onAll?.run()
        }
        // Sizes are the dimens passed to the window; the view itself is not measured.
        val measuredWidth = popupWindow.width
        val measuredHeight = popupWindow.height
        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        val display = context.resources.displayMetrics
        val screenWidth = display.widthPixels
        val screenHeight = display.heightPixels
        val density = display.density
        val verticalGap = (8 * density).roundToInt()
        val screenMargin = (17 * density).roundToInt()
        var x = anchorLocation[0] + anchor.width / 2 - measuredWidth / 2
        x = x.coerceAtLeast(screenMargin)
        // At density 3 the margin is 51px. On a 1080px screen, a 600px popup centred at 1000
        // starts at x 700 and overflows, so it moves back to 1080 − 51 − 600 = 429.
        if (x + measuredWidth > screenWidth - screenMargin) {
            x = screenWidth - screenMargin - measuredWidth
        }
        var y = anchorLocation[1] - verticalGap - measuredHeight
        // When there is no room above, the popup goes below if it fits on screen, else it is
        // centred vertically.
        if (y < 0) {
            val below = anchorLocation[1] + anchor.height + verticalGap
            y = if (below + measuredHeight <= screenHeight) below else (screenHeight - measuredHeight) / 2
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
        popupView.alpha = 0f
        popupView.animate().alpha(1f).setDuration(250L).start()
    }
}
