/*
 * Copies a finished download from its temporary file to the final VIP video path and then deletes
 * the temporary file; failures and progress changes are ignored.
 */
package com.pelrenor.fragment

import com.hjq.http.listener.OnDownloadListener
import com.pelrenor.util.FileUtil

import java.io.File

class VipVideoDownloadListener(
    private val videoFile: File,
    private val cacheVideoFile: File
) : OnDownloadListener {

    override fun onDownloadSuccess(file: File?) {
        file?.let {
            FileUtil.copyFile(it.path, videoFile.path)
            cacheVideoFile.delete()
        }
    }

    override fun onDownloadFail(file: File?, e: Exception?) {
    }

    override fun onDownloadProgressChange(file: File?, progress: Int) {
    }
}
