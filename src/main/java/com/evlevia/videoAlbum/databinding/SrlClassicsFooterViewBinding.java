/*
 * Wraps the srl_classics_footer_view layout: a RelativeLayout root holding a control container, an
 * arrow image, a GIF loading view, a progress image and a title text. inflate creates the view
 * tree and hands it to bind. bind resolves five children one by one and builds the holder only
 * when every one of them is found. Callers reach the views through the public final fields and the
 * root through getRoot.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

import pl.droidsonroids.gif.GifImageView;

public final class SrlClassicsFooterViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout refreshStateControlView;

  @NonNull
  public final ImageView srlClassicsArrow;

  @NonNull
  public final GifImageView srlClassicsLoading;

  @NonNull
  public final ImageView srlClassicsProgress;

  @NonNull
  public final TextView srlClassicsTitle;

  private SrlClassicsFooterViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout refreshStateControlView, @NonNull ImageView srlClassicsArrow,
      @NonNull GifImageView srlClassicsLoading, @NonNull ImageView srlClassicsProgress,
      @NonNull TextView srlClassicsTitle) {
    this.rootView = rootView;
    this.refreshStateControlView = refreshStateControlView;
    this.srlClassicsArrow = srlClassicsArrow;
    this.srlClassicsLoading = srlClassicsLoading;
    this.srlClassicsProgress = srlClassicsProgress;
    this.srlClassicsTitle = srlClassicsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrlClassicsFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrlClassicsFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that inflate returns the new root rather than parent.
    // Attaching is done by hand after, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.srl_classics_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrlClassicsFooterViewBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in order. The first one that returns null breaks out with id naming that
    // view, and the lookups after it are skipped.
    missingId: {
      id = R.id.refresh_state_control_view;
      LinearLayout refreshStateControlView = ViewBindings.findChildViewById(rootView, id);
      if (refreshStateControlView == null) {
        break missingId;
      }

      id = R.id.srl_classics_arrow;
      ImageView srlClassicsArrow = ViewBindings.findChildViewById(rootView, id);
      if (srlClassicsArrow == null) {
        break missingId;
      }

      id = R.id.srl_classics_loading;
      // The loading child must be a GifImageView. findChildViewById returns the view typed by this
      // assignment, so a different class in the layout fails here with a ClassCastException.
      GifImageView srlClassicsLoading = ViewBindings.findChildViewById(rootView, id);
      if (srlClassicsLoading == null) {
        break missingId;
      }

      id = R.id.srl_classics_progress;
      ImageView srlClassicsProgress = ViewBindings.findChildViewById(rootView, id);
      if (srlClassicsProgress == null) {
        break missingId;
      }

      id = R.id.srl_classics_title;
      TextView srlClassicsTitle = ViewBindings.findChildViewById(rootView, id);
      if (srlClassicsTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, matching the type getRoot returns.
      return new SrlClassicsFooterViewBinding((RelativeLayout) rootView, refreshStateControlView,
          srlClassicsArrow, srlClassicsLoading, srlClassicsProgress, srlClassicsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the absent id's name; if only srl_classics_title is missing, it names
    // that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
