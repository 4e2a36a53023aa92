package com.pelrenor.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Draws the activity under transparent status and navigation bars; darkIcons picks dark bar icons.
 */
fun applyTransparentEdgeToEdge(activity: Activity, darkIcons: Boolean) {
    val window = activity.window
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    controller.isAppearanceLightStatusBars = darkIcons
    controller.isAppearanceLightNavigationBars = darkIcons
}

/**
 * Hides the status bar; a swipe shows it for a moment.
 */
fun hideStatusBarImmersive(activity: Activity) {
    val window = activity.window
    WindowCompat.setDecorFitsSystemWindows(window, false)
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    controller.hide(WindowInsetsCompat.Type.statusBars())
}

fun showStatusBar(activity: Activity) {
    val window = activity.window
    WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.statusBars())
}

/**
 * Keeps the view's own bottom padding and adds the navigation bar's height to it.
 */
fun View.applyBottomInsetPadding() {
    val basePadding = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, basePadding + bottom)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/** The same as [View.applyBottomInsetPadding], for callers that pass the view. */
@JvmName("applyBottomInsetPaddingTo")
fun applyBottomInsetPadding(view: View) {
    view.applyBottomInsetPadding()
}

/**
 * A bottom bar of barHeightDp that grows by the navigation bar's height and pads its content above it.
 */
fun View.applyBottomBarInset(barHeightDp: Int) {
    val barHeight = (barHeightDp * resources.displayMetrics.density).toInt()
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        v.layoutParams = v.layoutParams.apply { height = barHeight + bottom }
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/**
 * A top bar of barHeightDp that grows by the status bar's height and pads its content below it.
 */
fun applyTopBarInset(view: View, barHeightDp: Int) {
    val barHeight = (barHeightDp * view.resources.displayMetrics.density).toInt()
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        v.layoutParams = v.layoutParams.apply { height = barHeight + top }
        v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
        insets
    }
    ViewCompat.requestApplyInsets(view)
}
