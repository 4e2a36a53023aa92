// Stand-in for EasyHttp (com.hjq.http): file downloads over OkHttp, with only the calls the app makes.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class EasyHttp {

    static final OkHttpClient CLIENT = new OkHttpClient();

    private EasyHttp() {
    }

    /** The owner is the request's tag, so cancel(owner) stops it. */
    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }

    /** Cancels the queued and running requests whose tag is this object. */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
    }

    /** Cancels every request. */
    public static void cancel() {
        CLIENT.dispatcher().cancelAll();
    }
}
