package com.pelrenor.callback;

import com.pelrenor.bean.Order;

/**
 * The pay order created on the server, or the failure message.
 */
public interface OrderCallBack {
    void callback(boolean isSuccess, String msg, Order order);
}
