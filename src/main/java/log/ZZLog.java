package log;

import android.util.Log;

/**
 * App debug log; every line goes to logcat under one tag.
 */
public class ZZLog {
    private static final String TAG = "ZZLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
