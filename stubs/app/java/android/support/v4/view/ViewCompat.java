// Stand-in for android.support.v4.view.ViewCompat (support-compat), as SmartRefreshLayout 2.1.0 calls it.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
