package com.pelrenor.callback;

import com.pelrenor.bean.User;

/**
 * The user signed in with a WeChat code, or the failure message.
 */
public interface UserCallBack {
    void callback(boolean isSuccess, String msg, User user);
}
