// Stand-in for ZZMediaUtils' native call into libnative-lib (Robolectric shadow).
package com.cyvenix.ffmpegmediacodechw;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the last map handed over (slot key to photo or clip path, or text); the compose built next
 * takes it.
 */
@Implements(value = ZZMediaUtils.class, isInAndroidSdk = false)
public class ShadowZZMediaUtils {

    static volatile String userInputMapJson = "{}";

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void configUserInputMapKeyDictInfoNdkApi(String userInputMapJson) {
        ShadowZZMediaUtils.userInputMapJson = userInputMapJson;
    }
}
