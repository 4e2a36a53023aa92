package com.pelrenor.util

import android.app.Activity

object SystemUtil {
    /** The screen width in pixels. */
    fun getScreenWidth(activity: Activity): Int {
        return activity.resources.displayMetrics.widthPixels
    }
}
