/*
 * Implements the fragment_home binding with no variables or expressions. It maps nine child ids to
 * array slots, lets mapBindings collect the views, and hands them to the superclass constructor.
 * Dirty flags are read and written under a lock on this object, but executeBindings only clears
 * them.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevia.videoAlbum.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is a slot index into the bindings array and must match the cast in the
        // private constructor; for example, R.id.content_panel goes to slot 5, which becomes
        // contentPanel.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vip_state, 1);
        sViewsWithIds.put(R.id.search_button, 2);
        sViewsWithIds.put(R.id.favorite_btn, 3);
        sViewsWithIds.put(R.id.menu_tab, 4);
        sViewsWithIds.put(R.id.content_panel, 5);
        sViewsWithIds.put(R.id.favorite_overlay, 6);
        sViewsWithIds.put(R.id.network_error_layout, 7);
        sViewsWithIds.put(R.id.refresh_page, 8);
        sViewsWithIds.put(R.id.short_video_panel, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 10: slots 1 to 9 hold the ids above, and slot 0 is read back as
        // rootLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.pelrenor.view.SafeViewPager) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (com.flyco.tablayout.SlidingTabLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[2]
            , (com.melnykov.fab.FloatingActionButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        // Once the views are collected, the root's tag is cleared and setRootTag records this
        // binding on the root view.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single flag bit makes hasPendingBindings report true until
                // executeBindings clears it.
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
            // No variables exist, so nothing is stored and every variableId gets true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, since 0 is passed to the superclass, so no change triggers
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply, so clearing the flags under the same lock is the
        // whole rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
