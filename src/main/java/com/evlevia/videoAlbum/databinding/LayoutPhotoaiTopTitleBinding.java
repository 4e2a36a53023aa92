/*
 * Exposes only the RelativeLayout root of layout_photoai_top_title. No child views have fields, so
 * bind does no lookups and just checks and casts the root it is given.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlevia.videoAlbum.R;

/**
 * View binding for layout_photoai_top_title, the title bar included in activity_photo_ai_edit.
 */
public final class LayoutPhotoaiTopTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutPhotoaiTopTitleBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoaiTopTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoaiTopTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the attach below is the only one. That step calls addView
    // on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_photoai_top_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoaiTopTitleBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a Java caller can still pass null. This check fails
    // fast with a named NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type than RelativeLayout throws ClassCastException here.
    return new LayoutPhotoaiTopTitleBinding((RelativeLayout) rootView);
  }
}
