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
 * Installs the downloaded base scene of free creation (AppConfig.NORMAL_MODEL_NAME) under
 * multiSceneTemplateROOT and reports whether that worked. Progress updates are ignored.
 */
class MultiModelDownloadListener(
    private val activity: FragmentActivity,
    private val callBack: StateCallBack
) : OnDownloadListener {
    override fun onDownloadSuccess(downloadFile: File) {
        // The install runs on Dispatchers.IO and the callback back in lifecycleScope, which is
        // cancelled if the activity is destroyed first.
        activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                TemplateInstallManager.installSingleSceneTemplate(
                    downloadFile.path,
                    AppConfig.multiSceneTemplateROOT,
                    AppConfig.NORMAL_MODEL_NAME,
                    TemplateInstallManager.nowTid()
                )
            }
            callBack.callback(result.success)
        }
    }

    override fun onDownloadFail(file: File, e: Exception?) {
        callBack.callback(false)
    }

    override fun onDownloadProgressChange(file: File, progress: Int) {

    }
}
