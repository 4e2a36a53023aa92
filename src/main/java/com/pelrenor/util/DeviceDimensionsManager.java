package com.pelrenor.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels. Kotlin callers reach the one instance both as
 * DeviceDimensionsManager.instance and as DeviceDimensionsManager.getInstance().
 */
public class DeviceDimensionsManager {

    public static final DeviceDimensionsManager instance = new DeviceDimensionsManager();

    private DeviceDimensionsManager() {
    }

    public static DeviceDimensionsManager getInstance() {
        return instance;
    }

    public int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getDisplayHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
