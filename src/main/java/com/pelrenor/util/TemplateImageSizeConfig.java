/*
 * Keeps a per-install ceiling on the longest edge, in pixels, of template images, chosen from
 * three fixed tiers and stored in private SharedPreferences. ensureInitialized saves the
 * application context in a static field and, on first run, picks a tier from the low-RAM flag, the
 * per-app memory class and total RAM. getMaxEdge reads the tier back and falls back to the lowest
 * tier when no context is known or the stored value is not a tier. downgradeForRenderOom steps the
 * stored tier down, so later reads return a smaller edge; it does nothing until one of the other
 * two has set the context.
 */
package com.pelrenor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import log.ZZLog;

public final class TemplateImageSizeConfig {

    public static final int EDGE_LOW = 960;
    public static final int EDGE_MIDDLE = 1280;
    public static final int EDGE_HIGH = 1920;

    private static final String PREFS_NAME = "template_image_size_config";
    private static final String KEY_MAX_EDGE = "template_image_max_edge_px";

    /**
     * Holds the application context, not the caller's, so the static field does not keep an
     * Activity alive; it stays null until a call with a non-null context.
     */
    private static Context appContext;

    private TemplateImageSizeConfig() {
    }

    /** 初始化分辨率档位，已有有效值时保持不变。 */
    public static synchronized void ensureInitialized(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        SharedPreferences prefs = prefs(appContext);
        // 0 is the missing-key default and is not a tier, so a fresh install and an unrecognised
        // stored value both fall through to a new recommendation.
        int current = prefs.getInt(KEY_MAX_EDGE, 0);
        if (isValidEdge(current)) {
            logDeviceState("already_initialized", current, appContext);
            return;
        }
        int recommended = resolveRecommendedMaxEdge(appContext);
        prefs.edit().putInt(KEY_MAX_EDGE, recommended).apply();
        logDeviceState("initialized", recommended, appContext);
    }

    public static int getMaxEdge() {
        return getMaxEdge(appContext);
    }

    /**
     * With a context and no stored one, this delegates to ensureInitialized, so the first call
     * also picks a tier; later calls only refresh the static context. A stored value that is not a
     * tier is replaced by EDGE_LOW, and that repair is written back.
     */
    public static synchronized int getMaxEdge(Context context) {
        if (context != null && appContext == null) {
            ensureInitialized(context);
        } else if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (appContext == null) {
            ZZLog.d("TemplateImageSizeConfig getMaxEdge without context, use default=" + EDGE_LOW);
            return EDGE_LOW;
        }
        // EDGE_LOW is the default here rather than 0 because ensureInitialized has normally
        // written a tier by now.
        int stored = prefs(appContext).getInt(KEY_MAX_EDGE, EDGE_LOW);
        int maxEdge = isValidEdge(stored) ? stored : EDGE_LOW;
        if (!isValidEdge(stored)) {
            prefs(appContext).edit().putInt(KEY_MAX_EDGE, EDGE_LOW).apply();
        }
        ZZLog.d("TemplateImageSizeConfig current maxEdge=" + maxEdge);
        return maxEdge;
    }

    public static synchronized int downgradeForRenderOom() {
        if (appContext == null) {
            ZZLog.d("TemplateImageSizeConfig downgrade skipped, context is null");
            return EDGE_LOW;
        }
        int oldMaxEdge = getMaxEdge(appContext);
        // There are only two steps down: 1920 becomes 1280, and 1280 or 960 becomes 960. Repeated
        // calls therefore settle at EDGE_LOW and stop writing.
        int newMaxEdge = oldMaxEdge >= EDGE_HIGH ? EDGE_MIDDLE : EDGE_LOW;
        if (newMaxEdge != oldMaxEdge) {
            prefs(appContext).edit().putInt(KEY_MAX_EDGE, newMaxEdge).apply();
        }
        ZZLog.d("TemplateImageSizeConfig downgradeForRenderOom oldMaxEdge=" + oldMaxEdge + " newMaxEdge=" + newMaxEdge);
        return newMaxEdge;
    }

    private static int resolveRecommendedMaxEdge(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean lowRamDevice = activityManager != null && activityManager.isLowRamDevice();
        int memoryClass = activityManager != null ? activityManager.getMemoryClass() : 0;
        int totalMemoryMb = DeviceUtils.getTotalMemoryInMb();

        // Example: a device with 4096 MB, memoryClass 256 and no low-RAM flag gets EDGE_HIGH; the
        // same device with memoryClass 192 gets EDGE_MIDDLE; any device under 3072 MB gets
        // EDGE_LOW. With no ActivityManager, memoryClass is 0, which forces EDGE_LOW.
        if (lowRamDevice || totalMemoryMb < 3072 || memoryClass < 192) {
            return EDGE_LOW;
        }
        if (totalMemoryMb >= 3584 && memoryClass >= 256) {
            return EDGE_HIGH;
        }
        return EDGE_MIDDLE;
    }

    private static void logDeviceState(String action, int maxEdge, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ZZLog.d(
                "TemplateImageSizeConfig " + action +
                        " maxEdge=" + maxEdge +
                        " isLowRamDevice=" + (activityManager != null && activityManager.isLowRamDevice()) +
                        " memoryClass=" + (activityManager != null ? activityManager.getMemoryClass() : 0) +
                        " totalMemMb=" + DeviceUtils.getTotalMemoryInMb()
        );
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean isValidEdge(int edge) {
        return edge == EDGE_LOW || edge == EDGE_MIDDLE || edge == EDGE_HIGH;
    }
}
