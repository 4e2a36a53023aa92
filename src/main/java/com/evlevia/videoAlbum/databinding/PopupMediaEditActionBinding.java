/*
 * Binds the popup_media_edit_action layout: three FrameLayout children under a FrameLayout root.
 * inflate inflates without attaching, optionally adds the root to the parent, and then calls bind.
 * bind requires every child and builds the instance only when all three are found, so a built
 * binding never holds a null field.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class PopupMediaEditActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout actionAll;

  @NonNull
  public final FrameLayout actionCrop;

  @NonNull
  public final FrameLayout actionReplace;

  /**
   * Private, so bind is the only path that creates instances.
   */
  private PopupMediaEditActionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionAll, @NonNull FrameLayout actionCrop,
      @NonNull FrameLayout actionReplace) {
    this.rootView = rootView;
    this.actionAll = actionAll;
    this.actionCrop = actionCrop;
    this.actionReplace = actionReplace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMediaEditActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMediaEditActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned to bind; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.popup_media_edit_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMediaEditActionBinding bind(@NonNull View rootView) {
    // Holds the child being searched, so the error names the first one missing, checked in the
    // order all, crop, replace.
    int id;
    missingId: {
      id = R.id.action_all;
      FrameLayout actionAll = ViewBindings.findChildViewById(rootView, id);
      if (actionAll == null) {
        break missingId;
      }

      id = R.id.action_crop;
      FrameLayout actionCrop = ViewBindings.findChildViewById(rootView, id);
      if (actionCrop == null) {
        break missingId;
      }

      id = R.id.action_replace;
      FrameLayout actionReplace = ViewBindings.findChildViewById(rootView, id);
      if (actionReplace == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view is not a FrameLayout.
      return new PopupMediaEditActionBinding((FrameLayout) rootView, actionAll, actionCrop,
          actionReplace);
    }
    // Reached only through a break; turns the ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
