/*
 * Concrete binding for the video crop layout, which connects views only and evaluates no
 * expressions. Its public constructor has mapBindings walk the tree once into a 9-slot array, with
 * the root in slot 0 and the eight views listed by id in slots 1 to 8. The private constructor
 * casts those slots into the parent's fields and keeps the root FrameLayout in a private field.
 * invalidateAll and executeBindings run the usual dirty-flag cycle, which here clears the flag and
 * changes no view.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;

public class ActivityVideoCropBindingImpl extends ActivityVideoCropBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These slot numbers must match the indexes cast in the private constructor; adding a view
        // needs a new slot and a larger array size in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.preview_stage, 1);
        sViewsWithIds.put(R.id.preview_box, 2);
        sViewsWithIds.put(R.id.video_view, 3);
        sViewsWithIds.put(R.id.crop_overlay, 4);
        sViewsWithIds.put(R.id.timeline, 5);
        sViewsWithIds.put(R.id.btn_cancel, 6);
        sViewsWithIds.put(R.id.btn_play, 7);
        sViewsWithIds.put(R.id.btn_confirm, 8);
    }
    /**
     * The layout root, kept here because the parent class has no field for it.
     */
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ActivityVideoCropBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityVideoCropBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (com.pelrenor.view.CropOverlayView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (com.pelrenor.view.FixedTimelineView) bindings[5]
            , (android.view.TextureView) bindings[3]
            );
        // Slot 0 of the mapped array holds the root view passed in.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);


        setRootTag(root);
        // Leaves the binding dirty with a rebind requested; the first executeBindings pass just
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Returns true for every id and keeps nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever arrives here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
