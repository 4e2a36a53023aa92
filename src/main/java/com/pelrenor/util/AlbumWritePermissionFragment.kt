/*
 * A headless fragment owns the storage write permission prompt: request stores one action, sets a
 * busy flag and launches the prompt, and the launcher result clears both. Only the busy flag is
 * kept in the saved state bundle. A fragment rebuilt while the prompt is open therefore has no
 * action, so the host activity receives the grant instead. A denied request shows a toast.
 */
package com.pelrenor.util

import android.Manifest
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evlevia.videoAlbum.R

/**
 * 承接相册写入权限请求结果的无界面 Fragment。
 *
 * 授权通过时执行等待中的动作；没有等待中的动作时（例如 Fragment 重建后），
 * 交给实现了 AlbumWritePermissionHost 的 Activity 处理。
 */
class AlbumWritePermissionFragment : Fragment() {
    private var pendingAction: (() -> Unit)? = null
    private var requestRunning = false

    /**
     * This is registered as a property initializer, so it exists before the fragment is created,
     * as the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        requestRunning = false
        // The action is taken and cleared before it runs, so a request made from inside it can
        // store its own action.
        val action = pendingAction
        pendingAction = null
        if (granted) {
            action?.invoke() ?: (activity as? AlbumWritePermissionHost)?.onAlbumWritePermissionGranted()
        } else {
            ToastUtils.showToast(context, getString(R.string.album_write_permission_required))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means first creation, so no prompt is outstanding.
        requestRunning = savedInstanceState?.getBoolean(KEY_REQUEST_RUNNING) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Fragment 可能在权限弹窗返回前被系统重建；保存标志以避免重复弹出同一权限。
        outState.putBoolean(KEY_REQUEST_RUNNING, requestRunning)
        super.onSaveInstanceState(outState)
    }

    fun request(action: () -> Unit) {
        // 请求进行中时忽略新的请求，只保留第一次的动作。
        if (requestRunning) return
        pendingAction = action
        requestRunning = true
        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    companion object {
        private const val KEY_REQUEST_RUNNING = "request_running"
    }
}
