// Stand-in for android.support.v4.view.NestedScrollingChildHelper (support-compat), which SmartRefreshLayout 2.1.0 builds: the androidx helper does the work.
package android.support.v4.view;

import android.view.View;

/** The old support-library name of androidx's helper, with the same methods. */
public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
