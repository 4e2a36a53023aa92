/*
 * Implements the video selection binding for a layout with no binding expressions or variables.
 * The static block records which slot of the bindings array each resource id fills. The public
 * constructor has mapBindings fill that array from the view tree, and the private constructor
 * passes slots 1 to 6 to the base class and keeps slot 0 as the root LinearLayout. Dirty-flag
 * handling only marks and clears a single bit, since there is nothing to evaluate.
 */
package com.evlevia.videoAlbum.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;

public class VideoSelectLayoutBindingImpl extends VideoSelectLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers here must match the indexes read in the private constructor; for example,
    // R.id.title_layout lands at bindings[1] and becomes titleLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_layout, 1);
    sViewsWithIds.put(R.id.mBtnBack, 2);
    sViewsWithIds.put(R.id.mTitlebarText, 3);
    sViewsWithIds.put(R.id.video_shoot, 4);
    sViewsWithIds.put(R.id.video_select_recyclerview, 5);
    sViewsWithIds.put(R.id.next_step, 6);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public VideoSelectLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: index 0 for the root view plus the six ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private VideoSelectLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, because the layout observes no variables.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.RelativeLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (android.widget.ImageView) bindings[4]
    );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Removes the tag the inflated layout left on the root view, before setRootTag stores this
    // binding on it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first pass is scheduled through requestRebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag this layout uses.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending only while a flag set by invalidateAll has not yet been cleared by
        // executeBindings.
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
    // There are no observed fields, so no change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flags is the whole bind pass, since no view property is bound from an
        // expression.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
