package com.pelrenor.callback;

import com.pelrenor.bean.VideoModel;

/**
 * The short-video template detail, or the failure message.
 */
public interface VideoItemCallBack {
    void callback(boolean isSuccess, String msg, VideoModel videoModel);
}
