// Stand-in for ZZMediaUtils' native call into libnative-lib (Robolectric shadow).
package com.cyvenix.ffmpegmediacodechw;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The stand-in player draws no slot media, so the map is not kept.
 */
@Implements(value = ZZMediaUtils.class, isInAndroidSdk = false)
public class ShadowZZMediaUtils {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void configUserInputMapKeyDictInfoNdkApi(String userInputMapJson) {
    }
}
