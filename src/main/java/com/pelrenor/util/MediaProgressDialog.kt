/*
 * Wraps PictureLoadingDialog for one Activity. processing shows a fixed message. export shows a
 * clamped percentage, keeps the screen on, and has a close action that runs onCancel and then
 * dismisses. Each UI call is posted with runOnUiThread and checks the Activity state first, so the
 * methods may be called from any thread.
 */
package com.pelrenor.util

import android.app.Activity
import android.view.WindowManager
import com.evlevia.videoAlbum.R
import com.luck.picture.lib.dialog.PictureLoadingDialog

/**
 * Activity-scoped progress dialog for media processing and export.
 */
class MediaProgressDialog private constructor(
    private val hostActivity: Activity,
    private val resetExportProgressOnShow: Boolean,
    closeAction: (() -> Unit)? = null
) {

    companion object {
        @JvmStatic
        fun processing(activity: Activity, message: CharSequence): MediaProgressDialog {
            return MediaProgressDialog(
                hostActivity = activity,
                resetExportProgressOnShow = false
            ).apply { setMessage(message) }
        }

        @JvmStatic
        fun export(activity: Activity, onCancel: () -> Unit): MediaProgressDialog {
            return MediaProgressDialog(
                hostActivity = activity,
                resetExportProgressOnShow = true,
                closeAction = onCancel
            ).apply { setProgress(0) }
        }
    }

    private val dialog = PictureLoadingDialog(hostActivity).apply {
        setSummary(hostActivity.getString(R.string.media_progress_keep_app_open))
        // Only the export dialog keeps the screen on.
        setKeepScreenOn(resetExportProgressOnShow)
        // The processing dialog passes null here, so no close action is set for it.
        setCloseAction(closeAction?.let { action ->
            Runnable {
                action.invoke()
                dismiss()
            }
        })
    }

    fun show() {
        // Every show of an export dialog restarts from 0%, for example when it is reused after
        // reaching 80%.
        if (resetExportProgressOnShow) {
            setProgress(0)
        }
        hostActivity.runOnUiThread {
            val decorView = hostActivity.window?.decorView
            // The window must be attached and have a token, otherwise show is skipped silently.
            val windowReady = decorView?.isAttachedToWindow == true &&
                decorView.windowToken != null
            if (shouldShowMediaProgressDialog(
                    isActivityFinishing = hostActivity.isFinishing,
                    isActivityDestroyed = hostActivity.isDestroyed,
                    isChangingConfigurations = hostActivity.isChangingConfigurations,
                    isDialogShowing = dialog.isShowing,
                    hasWindowToken = windowReady
                )
            ) {
                try {
                    dialog.show()
                } catch (error: WindowManager.BadTokenException) {
                    // The Activity window can become unavailable between the state
                    // check and the dialog's token validation.
                }
            }
        }
    }

    fun dismiss() {
        hostActivity.runOnUiThread {
            // The isShowing guard makes repeated dismiss calls harmless.
            if (!hostActivity.isDestroyed && dialog.isShowing) dialog.dismiss()
        }
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    fun setProgress(progress: Int) {
        val message = hostActivity.getString(
            R.string.media_progress_exporting,
            normalizeMediaProgress(progress)
        )
        setMessage(message)
    }

    fun setMessage(message: CharSequence) {
        hostActivity.runOnUiThread {
            // On a destroyed Activity the message update is dropped.
            if (!hostActivity.isDestroyed) dialog.setMessage(message)
        }
    }
}
