package com.cyvenix.ffmpegmediacodechw;

import org.json.JSONObject;

/**
 * Hands the user's media map (slot key to photo, clip or text) to the native renderer before a
 * compose is built. Plain Java; its native call lives in native-lib (stood in for under
 * Robolectric by ShadowZZMediaUtils in stubs/host).
 */
public class ZZMediaUtils {

    static {
        System.loadLibrary("native-lib");
    }

    private ZZMediaUtils() {
    }

    public static void configUserInputMapKeyDictInfo(JSONObject userInputMap) {
        configUserInputMapKeyDictInfoNdkApi(userInputMap == null ? "{}" : userInputMap.toString());
    }

    static native void configUserInputMapKeyDictInfoNdkApi(String userInputMapJson);
}
