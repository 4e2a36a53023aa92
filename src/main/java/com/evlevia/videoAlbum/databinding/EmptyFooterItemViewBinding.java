/*
 * Binds a layout with no ids to look up, so the binding holds only its root view, and bind accepts
 * any non-null view.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlevia.videoAlbum.R;

/**
 * View binding for empty_footer_item_view, a blank footer that keeps the last row above the
 * bottom bar.
 */
public final class EmptyFooterItemViewBinding implements ViewBinding {
  /**
   * Typed as plain View because bind casts nothing and takes whatever root the layout has.
   */
  @NonNull
  private final View rootView;

  private EmptyFooterItemViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyFooterItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyFooterItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always receives this layout's root; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.empty_footer_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyFooterItemViewBinding bind(@NonNull View rootView) {
    // The only check bind makes; with no child lookups, a non-null view always produces a binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyFooterItemViewBinding((View) rootView);
  }
}
