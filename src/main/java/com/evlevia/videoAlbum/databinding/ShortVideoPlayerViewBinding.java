/*
 * Wraps the short_video_player_view layout, whose root must be a FrameLayout, and exposes three
 * children: a GIF view, a cover frame and the video player view. Each inflate overload goes
 * through bind, which looks the children up in a fixed order and stops at the first one missing. A
 * missing child raises a NullPointerException carrying that id's resource name, so no partial
 * binding is ever returned.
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
import com.bradetra.ZVideoPlayer;

import pl.droidsonroids.gif.GifImageView;

public final class ShortVideoPlayerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GifImageView gifView;

  @NonNull
  public final FrameLayout playCoverView;

  @NonNull
  public final ZVideoPlayer videoPlayer;

  private ShortVideoPlayerViewBinding(@NonNull FrameLayout rootView,
      @NonNull GifImageView gifView, @NonNull FrameLayout playCoverView,
      @NonNull ZVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.gifView = gifView;
    this.playCoverView = playCoverView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortVideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortVideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; attaching is done by
    // hand below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.short_video_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortVideoPlayerViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on break it holds the first child not found. If
    // gif_view and playCoverView exist but videoPlayer does not, the message names videoPlayer.
    missingId: {
      id = R.id.gif_view;
      GifImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.playCoverView;
      FrameLayout playCoverView = ViewBindings.findChildViewById(rootView, id);
      if (playCoverView == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      // The video player is typed by this assignment, so a view of a different class under that id
      // fails with a ClassCastException here.
      ZVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout to match getRoot; a different root type throws a
      // ClassCastException.
      return new ShortVideoPlayerViewBinding((FrameLayout) rootView, gifView, playCoverView,
          videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
