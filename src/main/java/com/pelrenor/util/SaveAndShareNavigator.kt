/*
 * Saves a video to the album and then opens SaveActivity. A processing dialog is shown while the
 * save runs on the IO dispatcher inside the activity's lifecycleScope. SaveActivity is started
 * with the outcome whether or not saving succeeded.
 */
package com.pelrenor.util

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.evlevia.videoAlbum.R
import com.pelrenor.activity.SaveActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 保存视频到相册后打开保存/分享页。
 */
object SaveAndShareNavigator {

    fun open(
        activity: FragmentActivity,
        videoPath: String,
        vipState: Boolean = false,
    ) {
        val progress = MediaProgressDialog.processing(
            activity,
            activity.getString(R.string.save_ing),
        )
        progress.show()
        activity.lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) {
                // When the legacy write permission is required but not granted, the save is
                // skipped and reported as false rather than attempted.
                if (!VideoAlbumSaver.requiresLegacyWritePermission() ||
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    VideoAlbumSaver.save(activity.applicationContext, videoPath)
                } else {
                    false
                }
            }
            progress.dismiss()
            // The dialog is always dismissed first, but no activity is started from a finishing or
            // destroyed host.
            if (activity.isFinishing || activity.isDestroyed) return@launch
            activity.startActivity(
                Intent(activity, SaveActivity::class.java).apply {
                    putExtra("inputTypeVideo", videoPath)
                    putExtra("model_vip_state", vipState)
                    // Tells SaveActivity whether the album copy exists, since it opens even after
                    // a failed save.
                    putExtra("album_save_completed", saved)
                },
            )
        }
    }
}
