/*
 * View binding for a layout that is a single ImageView, so it needs no child lookups. Both inflate
 * overloads inflate without attaching, add the view to the parent only when asked, and wrap it
 * through bind.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlevia.videoAlbum.R;

/**
 * View binding for video_cover_select_item_view. The root is the cover image.
 */
public final class VideoCoverSelectItemViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private VideoCoverSelectItemViewBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCoverSelectItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCoverSelectItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps the parent's layout params but returns the inflated view
    // itself.
    View root = inflater.inflate(R.layout.video_cover_select_item_view, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCoverSelectItemViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView fails here with ClassCastException.
    return new VideoCoverSelectItemViewBinding((ImageView) rootView);
  }
}
