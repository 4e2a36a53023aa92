/*
 * Answers the selector's URI-to-file request by copying the source with EditorTemporaryFiles and
 * reporting the copy keyed by the original path. The copy runs on the calling thread before the
 * callback fires.
 */
package com.pelrenor.crop

import android.content.Context
import com.pelrenor.editor.EditorTemporaryFiles
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener

object AlbumSandboxFileEngine : UriToFileTransformEngine {

    override fun onUriToFileAsyncTransform(
        context: Context,
        srcPath: String,
        mineType: String,
        call: OnKeyValueResultCallbackListener
    ) {
        call.onCallback(srcPath, EditorTemporaryFiles.copySource(context, srcPath, mineType))
    }

}
