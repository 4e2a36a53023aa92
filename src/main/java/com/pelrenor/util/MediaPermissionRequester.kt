/*
 * Runs an action from a fragment only once storage permissions are held. runWithPermission either
 * runs the action at once or parks it and launches the request. The launcher callback then runs
 * the parked action or opens a dialog that sends the user to settings and re-checks when they
 * return. The launcher is registered in the initializer, so the requester must be built before the
 * fragment is started.
 */
package com.pelrenor.util

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.evlevia.videoAlbum.R
import com.kongzue.dialogx.util.TextInfo

class MediaPermissionRequester(private val fragment: Fragment) {
    /**
     * This holds at most one action, so a second request made before the first resolves replaces
     * it.
     */
    private var pendingAction: (() -> Unit)? = null

    private val permissionLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // A result that arrives once the fragment has no activity is ignored, and the action stays
        // parked.
        val context = fragment.activity ?: return@registerForActivityResult
        if (PermissionsUtils.hasStoragePermissions(context)) {
            runPendingAction()
        } else {
            showSettingsDialog()
        }
    }

    fun runWithPermission(action: () -> Unit) {
        val context = fragment.activity ?: return
        if (PermissionsUtils.hasStoragePermissions(context)) {
            action()
        } else {
            pendingAction = action
            PermissionsUtils.requestStoragePermissions(context) { permissionLauncher.launch(it) }
        }
    }

    private fun runPendingAction() {
        val action = pendingAction
        // The action is cleared before it is invoked, so it runs only once even if it starts
        // another permission flow.
        pendingAction = null
        action?.invoke()
    }

    private fun showSettingsDialog() {
        val context = fragment.activity ?: return
        PermissionDialogFactory.build(
            fragment.getString(R.string.tip),
            fragment.getString(R.string.tip_to_setting_permission_msg),
            fragment.getString(R.string.to_setting),
            fragment.getString(R.string.no_current)
        )
            .setMaskColor(ContextCompat.getColor(context, R.color.black50))
            .setCancelTextInfo(TextInfo().setFontColor(ContextCompat.getColor(context, R.color.gray_normal)))
            .setOkButton { baseDialog, _ ->
                if (baseDialog.okButton == fragment.getString(R.string.text_refresh)) {
                    if (PermissionsUtils.hasStoragePermissions(context)) {
                        baseDialog.dismiss()
                        runPendingAction()
                    } else {
                        // If access is still denied on refresh, permission is requested again, and
                        // its callback may bring this dialog back.
                        baseDialog.dismiss()
                        PermissionsUtils.requestStoragePermissions(context) { permissionLauncher.launch(it) }
                    }
                } else {
                    // The first press opens the system permission page and relabels the button to
                    // refresh, so the next press, made after the user returns, takes the re-check
                    // branch above.
                    PermissionsPageUtils(context).jumpPermissionPage()
                    baseDialog.setOkButton(fragment.getString(R.string.text_refresh))
                }
                true
            }
            .setCancelButton { baseDialog, _ ->
                pendingAction = null
                // Cancelling discards the parked action, so a later grant runs nothing until
                // runWithPermission is called again.
                baseDialog.dismiss()
                false
            }
            .setCancelable(false)
            .show(context)
    }
}
