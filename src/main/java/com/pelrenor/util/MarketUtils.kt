package com.pelrenor.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

object MarketUtils {
    /**
     * Opens the store page of appPkg, in the store app marketPkg when it is not empty. False when
     * no app can open it.
     */
    fun launchAppDetail(appPkg: String, marketPkg: String, activity: Activity): Boolean {
        if (appPkg.isEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPkg"))
        if (marketPkg.isNotEmpty()) {
            intent.setPackage(marketPkg)
        }
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
