// Stand-in for android.support.v4.view.NestedScrollingParentHelper (support-compat), which SmartRefreshLayout 2.1.0 builds: the androidx helper does the work.
package android.support.v4.view;

import android.view.ViewGroup;

/** The old support-library name of androidx's helper, with the same methods. */
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
