/*
 * Returns an unshown DialogX MessageDialog preset with the given title, message and button labels,
 * so callers can configure and show it.
 */
package com.pelrenor.util

import com.kongzue.dialogx.dialogs.MessageDialog

object PermissionDialogFactory {

    fun build(
        title: CharSequence,
        message: CharSequence,
        okText: CharSequence,
        cancelText: CharSequence
    ): MessageDialog {
        return MessageDialog.build()
            .setTitle(title)
            .setMessage(message)
            .setOkButton(okText)
            .setCancelButton(cancelText)
    }
}
