/*
 * Wraps the tab_item_multiline layout, whose only view is its MaterialTextView root. Because the
 * root and text1 are the same view, bind does no child lookup: it checks for null and casts.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.evlevia.videoAlbum.R;

public final class TabItemMultilineBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView text1;

  private TabItemMultilineBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemMultilineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemMultilineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_item_multiline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemMultilineBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so without this check a null rootView would produce a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself, so getRoot() and text1 refer to one view.
    MaterialTextView text1 = (MaterialTextView) rootView;

    return new TabItemMultilineBinding((MaterialTextView) rootView, text1);
  }
}
