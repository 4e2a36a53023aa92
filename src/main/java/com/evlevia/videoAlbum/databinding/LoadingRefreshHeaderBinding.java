/*
 * Holds the LinearLayout root of loading_refresh_header and nothing more. No children are bound,
 * so bind only checks for null and casts. inflate adds the optional attach step before delegating
 * to bind.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlevia.videoAlbum.R;

/**
 * View binding for loading_refresh_header, the loading header included in
 * activity_short_video_layout.
 */
public final class LoadingRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LoadingRefreshHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not left to the inflater. It happens once, below, and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingRefreshHeaderBinding bind(@NonNull View rootView) {
    // The annotation alone does not block null, so this explicit check throws with the parameter
    // name as its message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated top element is not a LinearLayout.
    return new LoadingRefreshHeaderBinding((LinearLayout) rootView);
  }
}
