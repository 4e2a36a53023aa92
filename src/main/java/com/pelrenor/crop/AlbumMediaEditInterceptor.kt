/*
 * Hands the media selector's edit request straight to MaterialEditNavigator, passing the fragment,
 * the tapped media and the request code through unchanged.
 */
package com.pelrenor.crop

import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener

/**
 * 启动媒体编辑。
 */
object AlbumMediaEditInterceptor : OnMediaEditInterceptListener {

    override fun onStartMediaEdit(
        fragment: Fragment,
        currentLocalMedia: LocalMedia,
        requestCode: Int
    ) {
        MaterialEditNavigator.startAlbumMediaEdit(fragment, currentLocalMedia, requestCode)
    }

}
