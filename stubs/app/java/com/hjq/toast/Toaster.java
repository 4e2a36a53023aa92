// Stand-in for Toaster: a short Toast from any thread.
package com.hjq.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelrenor.App;

public final class Toaster {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toaster() {
    }

    public static void show(int stringRes) {
        MAIN.post(() -> Toast.makeText(App.instance, stringRes, Toast.LENGTH_SHORT).show());
    }
}
