/*
 * View binding whose layout is one TextView and nothing else. Inflation never attaches during the
 * inflate call; attaching is a separate addView step, and bind wraps the given view.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlevia.videoAlbum.R;

/**
 * View binding for video_menu_select_item_view. The root is the menu name.
 */
public final class VideoMenuSelectItemViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private VideoMenuSelectItemViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoMenuSelectItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoMenuSelectItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even though the view is not attached here.
    View root = inflater.inflate(R.layout.video_menu_select_item_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoMenuSelectItemViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other view type as root throws ClassCastException.
    return new VideoMenuSelectItemViewBinding((TextView) rootView);
  }
}
