package com.pelrenor.callback;

import com.pelrenor.bean.Product;

import java.util.ArrayList;

/**
 * The VIP products, or the failure message.
 */
public interface ProductMessageCallBack {
    void callback(boolean isSuccess, String msg, ArrayList<Product> products);
}
