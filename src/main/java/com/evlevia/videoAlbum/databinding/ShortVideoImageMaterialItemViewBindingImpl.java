/*
 * Concrete binding for the short-video image material item layout. The static table maps five
 * child ids to slots 1 to 5 of the array built by mapBindings. Slot 0 holds the root, exposed as
 * parentImageLayout. The layout has no variables or observed fields, so the invalidateAll,
 * requestRebind and executeBindings cycle only sets and clears one dirty bit.
 */
package com.evlevia.videoAlbum.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShortVideoImageMaterialItemViewBindingImpl extends ShortVideoImageMaterialItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers index the array from mapBindings, and the constructor's casts depend on
        // them. Each slot here must match the cast below; for example, cover_view in slot 3
        // becomes coverView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_view, 1);
        sViewsWithIds.put(R.id.empty_view_text, 2);
        sViewsWithIds.put(R.id.cover_view, 3);
        sViewsWithIds.put(R.id.tag_info, 4);
        sViewsWithIds.put(R.id.tag_icon_view, 5);
    }

    public ShortVideoImageMaterialItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root at slot 0 plus the five ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ShortVideoImageMaterialItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RoundedImageView) bindings[3]
            , (LinearLayout) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (FrameLayout) bindings[0]
            , (ImageView) bindings[5]
            , (AppCompatTextView) bindings[4]
            );
        // Clears the root's tag once it has been mapped; setRootTag then attaches this binding to
        // root, so it can be looked up from the view.
        this.parentImageLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, which later runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used; any non-zero value means a rebind is pending.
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
        // The layout declares no variables, so any id is reported as set and nothing is stored.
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
            // There is nothing to bind, so executing only clears the flags, and hasPendingBindings
            // stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, so a binding counts as pending even before the constructor's
     * invalidateAll narrows the flags to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
