/*
 * Base class for fragment activities: every subclass is locked to portrait when created, and gets
 * protected status-bar helpers and an overridable storage-permission check.
 */
package com.pelrenor.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.pelrenor.util.PermissionsUtils
import com.pelrenor.util.applyTransparentEdgeToEdge

open class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    protected fun setStatusBarFullTransparent() {
        applyTransparentEdgeToEdge(this, darkIcons = false)
    }

    protected fun setStatusBarColor(color: Int) {
        // 不使用颜色参数，统一改为透明状态栏
        applyTransparentEdgeToEdge(this, darkIcons = false)
    }

    /**
     * Open so subclasses can replace it; by default it passes the given activity, not necessarily
     * this one, to PermissionsUtils.
     */
    open fun checkStoragePermissions(activity: Activity): Boolean {
        return PermissionsUtils.checkStoragePermissions(activity)
    }

}
