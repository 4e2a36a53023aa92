// Stand-in for android.support.v4.view.NestedScrollingChild (support-compat), which SmartRefreshLayout 2.1.0 tests views against; no androidx view implements it.
package android.support.v4.view;

public interface NestedScrollingChild {
}
