// Stand-in for android.support.v4.view.ViewPager (support-core-ui), which SmartRefreshLayout 2.1.0 tests views against; the app's pagers are androidx ones.
package android.support.v4.view;

import android.content.Context;

public abstract class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
