/*
 * Runs an action at once when legacy write access is not needed or is already granted. Otherwise
 * it routes the action through one tagged AlbumWritePermissionFragment, which is found or added on
 * the activity. If the fragment manager has already saved state, the whole check waits until the
 * activity resumes.
 */
package com.pelrenor.util

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch

/**
 * 需要旧版存储写权限且尚未授予时，先申请权限再执行动作；否则直接执行。
 */
object AlbumWritePermissionGate {
    private const val FRAGMENT_TAG = "album_write_permission_gate"

    fun run(activity: FragmentActivity, action: () -> Unit) {
        if (!VideoAlbumSaver.requiresLegacyWritePermission() ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            action()
            return
        }
        if (activity.supportFragmentManager.isStateSaved) {
            // 状态已保存时无法提交事务，等到 RESUMED 后再重试。
            activity.lifecycleScope.launch {
                activity.lifecycle.withResumed {
                    // The full check is repeated here, because permission may have been granted
                    // meanwhile.
                    if (!activity.isFinishing && !activity.isDestroyed) run(activity, action)
                }
            }
            return
        }
        // Reusing the fragment by tag keeps one busy flag per activity, so repeated calls don't
        // stack prompts.
        val fragment = activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
            as? AlbumWritePermissionFragment
            ?: AlbumWritePermissionFragment().also { created ->
                // 同步提交，确保发起请求前 Fragment 已添加。
                activity.supportFragmentManager.beginTransaction()
                    .add(created, FRAGMENT_TAG)
                    .commitNow()
            }
        fragment.request(action)
    }
}
