package com.pelrenor.callback;

/**
 * Reports whether an operation succeeded.
 */
public interface StateCallBack {
    void callback(boolean isSuccess);
}
