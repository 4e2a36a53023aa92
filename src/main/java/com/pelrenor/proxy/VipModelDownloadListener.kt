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
 * Installs a downloaded template and reports success through callBack. Progress updates are
 * ignored.
 */
class VipModelDownloadListener(
    private val activity: FragmentActivity,
    private val callBack: StateCallBack,
    private val downLoadUrl: String
) : OnDownloadListener {
    override fun onDownloadSuccess(downloadFile: File) {
        val file = downloadFile
        // The install runs on Dispatchers.IO and the callback runs back in lifecycleScope. If the
        // activity is destroyed first, the scope is cancelled.
        activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                val modelID = TemplateInstallManager.installSingleSceneTemplate(
                    file.path,
                    AppConfig.multiSceneTemplateROOT,
                    TemplateInstallManager.templateNameFromUrl(downLoadUrl),
                    TemplateInstallManager.nowTid()
                )
                // Despite its name, modelID holds the install result whose success flag is
                // reported.
                modelID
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
