/*
 * Concrete binding for the surface play layout, which connects views only and evaluates no
 * expressions. The public constructor has mapBindings walk the view tree once and put each view
 * whose id is listed in sViewsWithIds into a 13-slot array, with the root in slot 0. The private
 * constructor then casts those slots into the parent's fields. The dirty-flag cycle still runs:
 * invalidateAll marks the binding dirty and requests a rebind, and executeBindings only clears the
 * flag, so hasPendingBindings becomes false after the first pass.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;

public class ActivitySurfacePlayViewBindingImpl extends ActivitySurfacePlayViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slots 1 to 12 plus slot 0 for the
        // root give the 13 passed to mapBindings. Changing a slot number means changing the
        // matching cast in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video_view_layout, 1);
        sViewsWithIds.put(R.id.video_player_view, 2);
        sViewsWithIds.put(R.id.play_btn, 3);
        sViewsWithIds.put(R.id.layout_bottom, 4);
        sViewsWithIds.put(R.id.start_btn, 5);
        sViewsWithIds.put(R.id.current, 6);
        sViewsWithIds.put(R.id.progress, 7);
        sViewsWithIds.put(R.id.total, 8);
        sViewsWithIds.put(R.id.full_screen_btn, 9);
        sViewsWithIds.put(R.id.preview_nav_bar, 10);
        sViewsWithIds.put(R.id.backPress, 11);
        sViewsWithIds.put(R.id.back_full_screen, 12);
    }

    public ActivitySurfacePlayViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // sIncludes is null, so mapBindings handles no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivitySurfacePlayViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (com.pelrenor.view.VideoSurfaceView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            );
        // Clears the root view's own tag, then setRootTag stores this binding on the root so the
        // library can look it up from the view later.
        this.previewRoot.setTag(null);


        setRootTag(root);
        // Leaves the binding dirty with a rebind scheduled; the first executeBindings pass clears
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set because there are no variables to track separately.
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
            // Returns true for every variableId and stores nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and this never has a change
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the dirty state is the whole pass, because no view value depends on a
            // variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
