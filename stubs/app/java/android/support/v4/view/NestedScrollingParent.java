// Stand-in for android.support.v4.view.NestedScrollingParent (support-compat), which SmartRefreshLayout 2.1.0 implements; nothing calls through it.
package android.support.v4.view;

/** The old support-library type that SmartRefreshLayout names as its interface. */
public interface NestedScrollingParent {
}
