package com.pelrenor.musiccut;

import java.util.Locale;

public class Utils {

    /**
     * 毫秒转 mm:ss，例如 185700 为 "03:05"。
     */
    public static String getMusicDuration(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
