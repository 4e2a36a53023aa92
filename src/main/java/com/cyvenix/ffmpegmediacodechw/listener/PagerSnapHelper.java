package com.cyvenix.ffmpegmediacodechw.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a RecyclerView a page at a time, a page being itemsPerPage items, and reports page changes
 * to an OnPageChangeListener. A page starts at an item whose position is a multiple of
 * itemsPerPage; that item is aligned to the start edge. For example, with 3 per page a forward
 * fling from item 4 lands on item 6.
 */
public class PagerSnapHelper extends SnapHelper {

    private final int itemsPerPage;
    private RecyclerView recyclerView;
    private OnPageChangeListener onPageChangeListener;
    // 最近一次报告的页, -1 表示尚未报告
    private int selectedPage = -1;

    private final RecyclerView.OnScrollListener pageScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            reportScrolled(rv.getLayoutManager());
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportSelected(rv.getLayoutManager());
            }
        }
    };

    /**
     * Values below 1 count as 1.
     */
    public PagerSnapHelper(int itemsPerPage) {
        this.itemsPerPage = Math.max(1, itemsPerPage);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * Moves the page listener along with the snapping to the given view. Null detaches.
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView rv) throws IllegalStateException {
        if (recyclerView == rv) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(pageScrollListener);
        }
        super.attachToRecyclerView(rv);
        recyclerView = rv;
        selectedPage = -1;
        if (rv != null) {
            rv.addOnScrollListener(pageScrollListener);
        }
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        OrientationHelper helper = orientationHelper(layoutManager);
        int distance = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    /**
     * The laid-out page start closest to the start edge, or null when no page start is laid out.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = orientationHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int position = layoutManager.getPosition(child);
            if (position % itemsPerPage != 0) {
                continue;
            }
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    /**
     * A fling moves one page from the page shown at the start edge: forward to the next page's first
     * item, backward to the current page's first item. The last page is the limit.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        View first = firstVisibleChild(layoutManager);
        if (itemCount == 0 || first == null) {
            return RecyclerView.NO_POSITION;
        }
        int page = layoutManager.getPosition(first) / itemsPerPage;
        boolean forward = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        int targetPage = forward ? page + 1 : page;
        int lastPage = (itemCount - 1) / itemsPerPage;
        return Math.min(targetPage, lastPage) * itemsPerPage;
    }

    private void reportSelected(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int page = layoutManager.getPosition(snapView) / itemsPerPage;
        if (page != selectedPage) {
            selectedPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(page);
            }
        }
    }

    // 由最靠前的可见项推算当前页与页内滚过的距离, 按该项的尺寸估算一页的长度
    private void reportScrolled(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null || onPageChangeListener == null) {
            return;
        }
        View first = firstVisibleChild(layoutManager);
        if (first == null) {
            return;
        }
        OrientationHelper helper = orientationHelper(layoutManager);
        int position = layoutManager.getPosition(first);
        int itemSize = helper.getDecoratedMeasurement(first);
        int pageSize = itemSize * itemsPerPage;
        if (pageSize <= 0) {
            return;
        }
        int page = position / itemsPerPage;
        int offsetPixels = (position - page * itemsPerPage) * itemSize
                + (helper.getStartAfterPadding() - helper.getDecoratedStart(first));
        onPageChangeListener.onPageScrolled(page, offsetPixels / (float) pageSize, offsetPixels);
    }

    // 末端越过起始边的第一个子项
    private View firstVisibleChild(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = orientationHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        View first = null;
        int firstStart = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (helper.getDecoratedEnd(child) <= start) {
                continue;
            }
            int childStart = helper.getDecoratedStart(child);
            if (childStart < firstStart) {
                firstStart = childStart;
                first = child;
            }
        }
        return first;
    }

    private OrientationHelper orientationHelper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }
}
