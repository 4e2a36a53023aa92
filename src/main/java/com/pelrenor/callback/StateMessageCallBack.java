package com.pelrenor.callback;

/**
 * Reports success, or failure with the server's message.
 */
public interface StateMessageCallBack {
    void callback(boolean isSuccess, String msg);
}
