package com.pelrenor.callback;

/**
 * The edited text and the asset path of the chosen font (null for the default font).
 */
public interface TextCallBack {
    void callback(String text, String font);
}
