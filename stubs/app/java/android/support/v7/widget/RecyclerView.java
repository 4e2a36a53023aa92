// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7), which SmartRefreshLayout 2.1.0 tests views against and flings; the app's are androidx ones.
package android.support.v7.widget;

import android.content.Context;

public abstract class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
