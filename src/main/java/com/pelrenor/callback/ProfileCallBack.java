package com.pelrenor.callback;

import com.pelrenor.bean.Profile;

/**
 * The profile fetched from the server, or the failure message.
 */
public interface ProfileCallBack {
    void callback(boolean isSuccess, String msg, Profile profile);
}
