/*
 * Lets an activity receive grants that arrive without a stored action.
 */
package com.pelrenor.util

/** 写相册权限确认通过后的回调接口。 */
interface AlbumWritePermissionHost {
    fun onAlbumWritePermissionGranted()
}
