package com.pelrenor.callback;

/**
 * A list item at this adapter position was tapped.
 */
public interface ItemCallBack {
    void callback(int pos);
}
