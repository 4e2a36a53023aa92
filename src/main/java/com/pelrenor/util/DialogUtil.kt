package com.pelrenor.util

import android.app.Activity
import com.evlevia.videoAlbum.R
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback

object DialogUtil {

    /**
     * Asks whether to sign in with WeChat: callBack(true) on OK, callBack(false) on cancel. Nothing
     * shows without an activity.
     */
    fun showWechatDialog(activity: Activity?, callBack: (Boolean) -> Unit) {
        if (activity == null) return
        MessageDialog.show(activity.getString(R.string.login_click_btn), activity.getString(R.string.tip_wechat_login),
            activity.getString(R.string.sure), activity.getString(R.string.cancel))
            .setOkButtonClickListener { _, _ ->
                callBack(true)
                false
            }
            .setCancelButtonClickListener { _, _ ->
                callBack(false)
                false
            }
    }

    /**
     * Offers VIP for a paid feature: callBack(true) to get VIP, callBack(false) to stay; onDismiss
     * when the dialog closes without either button.
     */
    fun showVipDialog(activity: Activity, callBack: (Boolean) -> Unit, onDismiss: () -> Unit) {
        var answered = false
        MessageDialog.show(activity.getString(R.string.tip), activity.getString(R.string.tip_vip_feature),
            activity.getString(R.string.get_pro), activity.getString(R.string.cancel))
            .setOkButtonClickListener { _, _ ->
                answered = true
                callBack(true)
                false
            }
            .setCancelButtonClickListener { _, _ ->
                answered = true
                callBack(false)
                false
            }
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<MessageDialog>() {
                override fun onDismiss(dialog: MessageDialog) {
                    if (!answered) {
                        onDismiss()
                    }
                }
            })
    }
}
