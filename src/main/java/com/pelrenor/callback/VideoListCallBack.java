package com.pelrenor.callback;

import com.pelrenor.bean.ChildVideoItem;

import java.util.List;

/**
 * One page of a short-video menu, or the failure message.
 */
public interface VideoListCallBack {
    void callback(boolean isSuccess, String msg, List<ChildVideoItem> list);
}
