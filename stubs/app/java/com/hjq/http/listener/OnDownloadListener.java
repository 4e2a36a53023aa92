// Stand-in for EasyHttp's OnDownloadListener (com.hjq.http): the three callbacks the app overrides.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    /** progress is a percent, 0 to 100. */
    void onDownloadProgressChange(File file, int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail(File file, Exception e);
}
