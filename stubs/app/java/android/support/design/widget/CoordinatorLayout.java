// Stand-in for android.support.design.widget.CoordinatorLayout (support-design), which SmartRefreshLayout 2.1.0 tests its parent against; the app has none.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
