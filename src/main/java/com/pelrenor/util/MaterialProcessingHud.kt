/*
 * Shows a processing progress dialog and returns a Session that closes it on demand. If the
 * activity is a LifecycleOwner, the Session also closes the dialog when that lifecycle is
 * destroyed.
 */
package com.pelrenor.util

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object MaterialProcessingHud {
    class Session(private var lifecycleOwner: LifecycleOwner?, @Volatile private var dialog: MediaProgressDialog?) : DefaultLifecycleObserver {
        init { lifecycleOwner?.lifecycle?.addObserver(this) }

        override fun onDestroy(owner: LifecycleOwner) = dismiss()

        fun updateMessage(message: String) { dialog?.setMessage(message) }

        @Synchronized
        fun dismiss() {
            // Nulling the dialog under the lock makes repeated calls harmless, so a manual dismiss
            // followed by onDestroy closes the dialog only once.
            val current = dialog ?: return
            dialog = null
            lifecycleOwner?.lifecycle?.removeObserver(this)
            lifecycleOwner = null
            current.dismiss()
        }
    }

    fun show(activity: Activity, message: String): Session {
        val dialog = MediaProgressDialog.processing(activity, message)
        val session = Session(activity as? LifecycleOwner, dialog)
        dialog.show()
        return session
    }
}
