/*
 * Connects the template detail layout to its binding base class by mapping fourteen id-tagged
 * views plus the root into a fixed-size array and passing them up by slot index. After mapping,
 * the constructor tags the root with this binding and marks everything dirty. The next
 * executeBindings run only clears that mark, so there is never anything to push into the views.
 */
package com.evlevia.videoAlbum.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bradetra.ZVideoPlayer;
import com.evlevia.videoAlbum.R;

/**
 * activity_video_model_detail declares no variables, so rebinding only resets the dirty flag.
 */
public class ActivityVideoModelDetailBindingImpl extends ActivityVideoModelDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view's resource id to its slot in the bindings array; slots 1 to 14 follow
     * alphabetical id order and slot 0 is left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_press, 1);
        sViewsWithIds.put(R.id.bottom_layout_control, 2);
        sViewsWithIds.put(R.id.bottom_progressbar, 3);
        sViewsWithIds.put(R.id.button_make, 4);
        sViewsWithIds.put(R.id.collect_btn, 5);
        sViewsWithIds.put(R.id.download_layout, 6);
        sViewsWithIds.put(R.id.download_progress, 7);
        sViewsWithIds.put(R.id.duration_time, 8);
        sViewsWithIds.put(R.id.fl_content_view, 9);
        sViewsWithIds.put(R.id.item_message, 10);
        sViewsWithIds.put(R.id.model_name, 11);
        sViewsWithIds.put(R.id.play_cover_view, 12);
        sViewsWithIds.put(R.id.video_player, 13);
        sViewsWithIds.put(R.id.vip_state, 14);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityVideoModelDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots cover the root plus the fourteen ids in sViewsWithIds; sIncludes is null
        // because the layout includes no other layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityVideoModelDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, so this binding watches nothing for
        // changes.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (LinearLayout) bindings[2]
            , (AppCompatSeekBar) bindings[3]
            , (TextView) bindings[4]
            , (AppCompatImageView) bindings[5]
            , (RelativeLayout) bindings[6]
            , (ProgressBar) bindings[7]
            , (TextView) bindings[8]
            , (FrameLayout) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (FrameLayout) bindings[12]
            , (ZVideoPlayer) bindings[13]
            , (AppCompatImageView) bindings[14]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tag mapBindings used to recognise the root view, leaving the root's tag free
        // for setRootTag.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can find it from the view
        // later.
        setRootTag(root);
        // Field initializers run after super returns but before this body, so this overwrites the
        // all-ones initial value with the single flag 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by this so a flag set here is seen by executeBindings, which clears it under the
        // same lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a later executeBindings instead of running it now, so repeated invalidations
        // before that run collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run, since only that method resets
            // the flags to zero.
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
        // Returning false means no field change ever asks for a rebind; with zero local fields,
        // none is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; no view is written because the layout binds no
            // expressions.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it before the
     * binding is used.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
