/*
 * Concrete binding for fragment_short_video: it maps the view tree once, hands the views to
 * FragmentShortVideoBinding, and runs a rebind cycle that only clears a single dirty flag, because
 * the layout has nothing bound to data.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlevia.videoAlbum.R;

public class FragmentShortVideoBindingImpl extends FragmentShortVideoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 8; slot 0 is the root. For instance, R.id.menu_tab maps to 4, so bindings[4]
        // becomes menuTab.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vip_state, 1);
        sViewsWithIds.put(R.id.search_button, 2);
        sViewsWithIds.put(R.id.favorite_btn, 3);
        sViewsWithIds.put(R.id.menu_tab, 4);
        sViewsWithIds.put(R.id.content_panel, 5);
        sViewsWithIds.put(R.id.favorite_overlay, 6);
        sViewsWithIds.put(R.id.network_error_layout, 7);
        sViewsWithIds.put(R.id.refresh_page, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentShortVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentShortVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters, so contentPanel comes first with bindings[5].
        // favoriteBtn and vipState use slots 3 and 1 with the same type, and favoriteOverlay and
        // searchButton use 6 and 2, so a swap there passes the casts silently.
        super(bindingComponent, root, 0
            , (com.pelrenor.view.SafeViewPager) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (com.flyco.tablayout.SlidingTabLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root ConstraintLayout's plain tag is cleared, and setRootTag then stores this
        // binding on root for later lookup from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag; it is set under the lock that executeBindings also
                // takes.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
