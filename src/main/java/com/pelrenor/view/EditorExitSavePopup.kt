/*
 * Shows a full-window exit confirmation overlay on top of the activity's decor view, with confirm,
 * discard and tap-outside-to-stay actions. show inflates the layout, places the action group just
 * below the anchor, attaches the overlay and fades it in. Every animated exit goes through
 * beginDismiss, which fades out once and then calls remove. The overlay reference, the dismissing
 * flag and the stay callback are shared state, and remove clears all three. The stay callback runs
 * only on a cancel through dismiss, never after confirm or discard.
 */
package com.pelrenor.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evlevia.videoAlbum.R
import kotlin.math.roundToInt

/**
 * 编辑页退出保存确认浮层。
 *
 * 点击浮层空白区域只取消浮层；确认与放弃两个操作由调用方注入。
 */
class EditorExitSavePopup(
    private val activity: Activity
) {
    companion object {
        private const val ACTION_TOP_SPACING_DP = 20
        private const val ACTION_LEFT_INSET_DP = 19
        private const val ANIMATION_DURATION_MS = 200L
    }

    private var overlay: View? = null
    private var onCancelStay: (() -> Unit)? = null
    private var dismissing = false

    val isShowing: Boolean get() = overlay != null

    fun show(
        anchor: View,
        onConfirm: () -> Unit,
        onDiscard: () -> Unit,
        onCancelStay: (() -> Unit)? = null
    ) {
        // A second show is ignored while an overlay is attached, so overlays cannot stack; nothing
        // is shown on a finishing or destroyed activity.
        if (overlay != null || activity.isFinishing || activity.isDestroyed) return
        val decor = activity.window.decorView as? ViewGroup ?: return
        val content = LayoutInflater.from(activity)
            .inflate(R.layout.popup_editor_exit_save, decor, false)
        positionActions(content, decor, anchor)

        this.onCancelStay = onCancelStay
        content.findViewById<View>(R.id.editor_exit_overlay).setOnClickListener { dismiss() }
        content.findViewById<View>(R.id.editor_exit_confirm).setOnClickListener {
            // beginDismiss returns false once a fade-out has started, so a double tap cannot run
            // onConfirm twice; the stay callback is dropped because leaving by confirm is not a
            // cancel.
            if (!beginDismiss()) return@setOnClickListener
            this.onCancelStay = null
            onConfirm()
        }
        content.findViewById<View>(R.id.editor_exit_discard).setOnClickListener {
            if (!beginDismiss()) return@setOnClickListener
            this.onCancelStay = null
            onDiscard()
        }
        decor.addView(
            content,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        overlay = content
        // Reset because a freshly attached overlay has no fade-out pending yet.
        dismissing = false
        content.alpha = 0f
        content.animate().alpha(1f).setDuration(ANIMATION_DURATION_MS).start()
    }

    fun dismiss() {
        if (beginDismiss()) {
            // The callback is read and cleared before it is invoked, so it runs at most once, even
            // if it calls back into this popup.
            val callback = onCancelStay
            onCancelStay = null
            callback?.invoke()
        }
    }

    /**
     * Starts the fade-out and reports whether this call started it; returns false with no overlay
     * or when a fade-out is already under way.
     */
    private fun beginDismiss(): Boolean {
        val current = overlay ?: return false
        if (dismissing) return false
        dismissing = true
        // The fade-in may still be running, and cancelling it keeps the two animations from
        // fighting over alpha.
        current.animate().cancel()
        current.animate()
            .alpha(0f)
            .setDuration(ANIMATION_DURATION_MS)
            .withEndAction { remove(current) }
            .start()
        return true
    }

    /**
     * Removes at once, with no fade and without running the stay callback, because remove clears
     * it.
     */
    fun dismissImmediately() {
        overlay?.let { remove(it) }
    }

    private fun positionActions(content: View, decor: ViewGroup, anchor: View) {
        val actions = content.findViewById<View>(R.id.editor_exit_actions)
        val density = activity.resources.displayMetrics.density
        val anchorLocation = IntArray(2)
        val decorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        decor.getLocationOnScreen(decorLocation)
        // Top of the action group in decor coordinates. For example, anchor top 300px, decor top
        // 0, anchor height 120 and 20dp at density 3 (60px) give 480px.
        val top = anchorLocation[1] - decorLocation[1] +
            anchor.height +
            (ACTION_TOP_SPACING_DP * density).roundToInt()
        // Requires the actions view to sit directly in a FrameLayout inside the inflated layout.
        val params = actions.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = (ACTION_LEFT_INSET_DP * density).roundToInt()
        // Clamped so an anchor scrolled above the decor cannot produce a negative margin.
        params.topMargin = top.coerceAtLeast(0)
        actions.layoutParams = params
    }

    private fun remove(current: View) {
        // The identity check turns a late end action for an overlay that is already removed into a
        // no-op, so it cannot detach a newer overlay.
        if (overlay !== current) return
        current.animate().cancel()
        (current.parent as? ViewGroup)?.removeView(current)
        overlay = null
        dismissing = false
        onCancelStay = null
    }
}
