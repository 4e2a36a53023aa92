package com.pelrenor.proxy

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.hjq.http.listener.OnDownloadListener
import com.pelrenor.callback.StateCallBack
import com.pelrenor.util.TemplateInstallManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Unzips the downloaded scene menu into multiSceneMenuROOT and reports whether that worked.
 * Progress updates are ignored.
 */
class MultiModelMenuDownloadListener(
    private val activity: FragmentActivity,
    private val callBack: StateCallBack
) : OnDownloadListener {
    override fun onDownloadSuccess(downloadFile: File) {
        // As in VipModelDownloadListener: unzipped on IO, reported in lifecycleScope, so nothing
        // runs once the activity is destroyed.
        activity.lifecycleScope.launch {
            val success = withContext(Dispatchers.IO) {
                TemplateInstallManager.extractMenuZip(downloadFile.path)
            }
            callBack.callback(success)
        }
    }

    override fun onDownloadFail(file: File, e: Exception?) {
        callBack.callback(false)
    }

    override fun onDownloadProgressChange(file: File, progress: Int) {

    }
}
