package com.pelrenor.event;

/**
 * WeChat pay result: 0 paid, 1 failed, 2 cancelled.
 */
public class PayCallBackEvent {
    public int code;

    public PayCallBackEvent(int code) {
        this.code = code;
    }
}
