// Stand-in for android.support.v4.content.ContextCompat (support-compat), as SmartRefreshLayout 2.1.0 calls it.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
