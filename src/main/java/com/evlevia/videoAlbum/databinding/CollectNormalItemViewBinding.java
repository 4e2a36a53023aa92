/*
 * Binds one grid cell of four views under a FrameLayout root: a thumbnail, a name, a selection
 * mark and a VIP badge. inflate produces the root detached and hands it to bind, which looks the
 * four ids up in alphabetical order and throws, naming the first one it cannot find. A binding
 * holds only these references, so a recycled cell keeps its binding along with its view tree.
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
 * View binding for collect_normal_item_view, one favourite in the favourites grid, for both
 * home and short-video templates.
 */
public final class CollectNormalItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView fileView;

  @NonNull
  public final TextView modelName;

  @NonNull
  public final ImageView selectState;

  @NonNull
  public final ImageView vipState;

  /**
   * Private, so bind is the only way to create an instance, and all four fields are non-null once
   * it exists.
   */
  private CollectNormalItemViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView fileView,
      @NonNull TextView modelName, @NonNull ImageView selectState, @NonNull ImageView vipState) {
    this.rootView = rootView;
    this.fileView = fileView;
    this.modelName = modelName;
    this.selectState = selectState;
    this.vipState = vipState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectNormalItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectNormalItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the row's own root comes back for bind; a list adapter can
    // pass its parent for LayoutParams and leave attachToParent false.
    View root = inflater.inflate(R.layout.collect_normal_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectNormalItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, so later views are not searched once one is missing.
    missingId: {
      id = R.id.file_view;
      // Looks among the root's descendants, not at the root itself, and returns null when the id
      // is absent.
      ImageView fileView = ViewBindings.findChildViewById(rootView, id);
      if (fileView == null) {
        break missingId;
      }

      id = R.id.model_name;
      TextView modelName = ViewBindings.findChildViewById(rootView, id);
      if (modelName == null) {
        break missingId;
      }

      id = R.id.select_state;
      ImageView selectState = ViewBindings.findChildViewById(rootView, id);
      if (selectState == null) {
        break missingId;
      }

      id = R.id.vip_state;
      ImageView vipState = ViewBindings.findChildViewById(rootView, id);
      if (vipState == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast requires a FrameLayout root.
      return new CollectNormalItemViewBinding((FrameLayout) rootView, fileView, modelName,
          selectState, vipState);
    }
    // The message carries the full resource name of the first missing id, in the order file_view,
    // model_name, select_state, vip_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
