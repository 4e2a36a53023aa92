/*
 * Checks and requests the runtime permissions needed to read device media, and picks the
 * permission set by API level. hasStoragePermissions decides whether access is already granted. If
 * it is, checkStoragePermissions returns true at once. Otherwise it calls
 * requestStoragePermissions, which shows a top notification and then passes the version-specific
 * permission array to a caller-supplied lambda. Results arrive in the activity's
 * onRequestPermissionsResult under REQUEST_EXTERNAL_STORAGE, so a false return only means a
 * request has started.
 */
package com.pelrenor.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.evlevia.videoAlbum.R
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.interfaces.OnBindView

class PermissionsUtils {

    companion object {
        // Storage Permissions
        private const val REQUEST_EXTERNAL_STORAGE = 1
        /**
         * Requested below API 33, where media access is covered by the legacy read and write
         * storage permissions.
         */
        private val PERMISSIONS_STORAGE = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )

        /**
         * Requested as a whole on API 33 and above, so one prompt asks for every entry.
         */
        private val PERMISSIONS_MEDIA = arrayOf(
            // Android 13 (API 33) 媒体读取
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",//Android 14 (API 34) 起才有该权限
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO"
        )

        /**
         * Checks if the app has permission to access device storage (media permissions on API 33+).
         */
        fun hasStoragePermissions(activity: Activity): Boolean {
            var hasPermission: Boolean
            try {
                // On API 33+ access counts as granted when images, video and audio are all
                // granted. Because && binds tighter than ||, on API 34+
                // READ_MEDIA_VISUAL_USER_SELECTED alone is also enough.
                hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    (ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_MEDIA_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                            && ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    ) == PackageManager.PERMISSION_GRANTED))
                } else {
                    // Below API 33 both the legacy write and read permissions must be granted.
                    val permission = ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    val permissionRead = ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    (permission == PackageManager.PERMISSION_GRANTED
                            && permissionRead == PackageManager.PERMISSION_GRANTED)
                }
            } catch (e: Exception) {
                // Any exception from the checks is reported as not granted, so callers fall back
                // to requesting.
                e.printStackTrace()
                hasPermission = false
            }

            return hasPermission
        }

        fun checkStoragePermissions(activity: Activity): Boolean {
            if (hasStoragePermissions(activity = activity)) {
                return true
            }
            requestStoragePermissions(activity) { permissions ->
                ActivityCompat.requestPermissions(
                    activity, permissions, REQUEST_EXTERNAL_STORAGE
                )
            }
            return false
        }

        /**
         * Shows a tip notification and requests the storage permissions.
         */
        fun requestStoragePermissions(
            activity: Activity, requestPermissions: (permission: Array<String>) -> Unit
        ) {
            // The tip notification is shown before the request, so it appears alongside the system
            // prompt.
            PopNotification.build().setCustomView(object :
                OnBindView<PopNotification>(R.layout.toast_top_view) {
                override fun onBind(dialog: PopNotification, v: View) {
                    val textTitle = v.findViewById<TextView>(R.id.title)
                    textTitle.text = activity.getString(R.string.permissions_tip_message)
                }
            }).show()
            requestPermissions(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) PERMISSIONS_MEDIA else PERMISSIONS_STORAGE)
        }
    }
}
