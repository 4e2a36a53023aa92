// Stand-in for android.support.v4.widget.NestedScrollView (support-core-ui), which SmartRefreshLayout 2.1.0 tests views against and flings; the app's are androidx ones.
package android.support.v4.widget;

import android.content.Context;

public abstract class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
