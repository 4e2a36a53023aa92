/*
 * Shows an unsupported-type toast for limit type 13 and returns true. Every other limit type
 * returns false, which leaves that tip to the selector.
 */
package com.pelrenor.crop

import android.content.Context
import com.evlevia.videoAlbum.R
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener
import com.luck.picture.lib.utils.ToastUtils

object AlbumSelectLimitTipsListener : OnSelectLimitTipsListener {

    override fun onSelectLimitTips(
        context: Context,
        config: PictureSelectionConfig,
        limitType: Int
    ): Boolean {
        // 13：不支持的媒体类型
        if (limitType == 13) {
            ToastUtils.showToast(context, context.getString(R.string.not_surport_type))
            return true
        }
        return false
    }
}
