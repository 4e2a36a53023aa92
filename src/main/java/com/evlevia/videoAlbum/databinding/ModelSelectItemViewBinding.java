/*
 * Binds model_select_item_view: a FrameLayout root with a file image, a name label, a
 * selection-state view and a second image, each kept in a final field. Instances come from
 * inflate, which inflates and calls bind, or from bind on a tree inflated elsewhere. bind builds
 * the holder only after all four lookups succeed.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

/**
 * View binding for model_select_item_view, one scene template in the scene picker.
 */
public final class ModelSelectItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView fileView;

  @NonNull
  public final TextView modelName;

  @NonNull
  public final View selectStateView;

  @NonNull
  public final ImageView vipState;

  private ModelSelectItemViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView fileView,
      @NonNull TextView modelName, @NonNull View selectStateView, @NonNull ImageView vipState) {
    this.rootView = rootView;
    this.fileView = fileView;
    this.modelName = modelName;
    this.selectStateView = selectStateView;
    this.vipState = vipState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelSelectItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelSelectItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the attach under this method's control. The parent is used
    // for layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.model_select_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelSelectItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A failed lookup breaks out at once, leaving id set to the id that failed. Lookups listed
      // later are never tried.
      id = R.id.file_view;
      ImageView fileView = ViewBindings.findChildViewById(rootView, id);
      if (fileView == null) {
        break missingId;
      }

      id = R.id.model_name;
      TextView modelName = ViewBindings.findChildViewById(rootView, id);
      if (modelName == null) {
        break missingId;
      }

      id = R.id.select_state_view;
      View selectStateView = ViewBindings.findChildViewById(rootView, id);
      if (selectStateView == null) {
        break missingId;
      }

      id = R.id.vip_state;
      ImageView vipState = ViewBindings.findChildViewById(rootView, id);
      if (vipState == null) {
        break missingId;
      }

      // Succeeds only if the root is a FrameLayout. Any other top element throws
      // ClassCastException after the lookups have passed.
      return new ModelSelectItemViewBinding((FrameLayout) rootView, fileView, modelName,
          selectStateView, vipState);
    }
    // Converts the failing id to its resource name so the NullPointerException message points at
    // the exact view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
