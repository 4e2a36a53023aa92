/*
 * Concrete binding for the short-video layout. Its constructor calls mapBindings once to walk the
 * inflated tree into a fifteen-slot array, passes typed slots up to the abstract parent, and keeps
 * three more for itself. The layout has no variables or expressions, so the dirty flags only
 * record whether a rebind is pending. invalidateAll sets the flag and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports it. Each access to the flags is
 * wrapped in synchronized(this).
 */
package com.evlevia.videoAlbum.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evlevia.videoAlbum.R;
import com.pelrenor.horizontalrefresh.HorizontalRefreshLayout;

public class ActivityShortVideoLayoutBindingImpl extends ActivityShortVideoLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots. Slots 0, 1, 2 and 4 have no id entry; mapBindings fills
        // them from the views' tags, and the constructor clears those tags afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_left_view, 3);
        sViewsWithIds.put(R.id.vp_video_view, 5);
        sViewsWithIds.put(R.id.left_btn, 6);
        sViewsWithIds.put(R.id.right_btn, 7);
        sViewsWithIds.put(R.id.download_layout, 8);
        sViewsWithIds.put(R.id.download_progress, 9);
        sViewsWithIds.put(R.id.button_make, 10);
        sViewsWithIds.put(R.id.menu_list_view, 11);
        sViewsWithIds.put(R.id.refresh_layout, 12);
        sViewsWithIds.put(R.id.list_view, 13);
        sViewsWithIds.put(R.id.backPress, 14);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    @Nullable
    private final LoadingRefreshHeaderBinding mboundView2;

    public ActivityShortVideoLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 15 because the highest slot used is 14. With sIncludes null, slots 3
        // and 4 hold plain views, which the constructor wraps with
        // LoadingRefreshHeaderBinding.bind.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityShortVideoLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Each index must match sViewsWithIds: for
        // example, backPress reads slot 14 because R.id.backPress was mapped to 14.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[14]
            , (TextView) bindings[10]
            , (RelativeLayout) bindings[8]
            , (ProgressBar) bindings[9]
            , (ImageView) bindings[6]
            , (RecyclerView) bindings[13]
            , (bindings[3] != null) ? LoadingRefreshHeaderBinding.bind((View) bindings[3]) : null
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[11]
            , (HorizontalRefreshLayout) bindings[12]
            , (ImageView) bindings[7]
            , (ViewPager2) bindings[5]
            );
        // The tags used to locate untagged-by-id views are cleared here, so these views no longer
        // carry them.
        this.loadingRightView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 4 gets the same wrapping as slot 3. It stays null when that view is absent, and the
        // field is marked @Nullable.
        this.mboundView2 = (bindings[4] != null) ? LoadingRefreshHeaderBinding.bind((View) bindings[4]) : null;
        // This ties the binding to its root view, so the binding can be retrieved from the view
        // later.
        setRootTag(root);
        // Narrows the all-ones initial flags to a single pending bit and schedules the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one flag bit is used because there are no variables that need their own
                // bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables are stored. The id and value are ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields there is no change to react to, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags makes hasPendingBindings return false. No views are updated
            // because there are no expressions.
            mDirtyFlags = 0;
        }
    }
    /**
     * The flags start all-ones so the binding counts as pending before the constructor's
     * invalidateAll sets them to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
