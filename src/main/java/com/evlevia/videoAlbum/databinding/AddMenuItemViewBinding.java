/*
 * Binds a single-cell layout whose root FrameLayout holds one image, add_menu. inflate produces a
 * detached root and passes it to bind, which throws a NullPointerException naming add_menu if the
 * image is not found below the root.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

/**
 * View binding for add_menu_item_view, the leading "add scene" cell of the scene strip.
 */
public final class AddMenuItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addMenu;

  private AddMenuItemViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView addMenu) {
    this.rootView = rootView;
    this.addMenu = addMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMenuItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so bind receives this layout's root; passing attachToParent true
    // also needs a non-null parent.
    View root = inflater.inflate(R.layout.add_menu_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMenuItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_menu;
      // Searches the root's descendants only, so the image must be a child, not the root itself.
      ImageView addMenu = ViewBindings.findChildViewById(rootView, id);
      if (addMenu == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new AddMenuItemViewBinding((FrameLayout) rootView, addMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
