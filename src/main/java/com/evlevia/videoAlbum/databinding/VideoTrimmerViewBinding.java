/*
 * Holds the view binding for the video_trimmer_view resource: a RelativeLayout root with fifteen
 * required descendant views, including a custom vertical seek bar, a ClipImageView, a
 * RoundedImageView, a RecyclerView and a VideoView. Callers either inflate the layout, which
 * inflates detached, attaches to parent when asked and then binds, or they call bind on an
 * existing tree. bind looks the views up in a fixed order. The first view not found aborts with a
 * NullPointerException naming its id, so a returned binding always has every field set.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;
import com.pelrenor.lib.videotrimmer.widget.ClipImageView;
import com.pelrenor.lib.widget.VerticalSeekBar;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Every view field is assigned once by the private constructor and never replaced.
 */
public final class VideoTrimmerViewBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VerticalSeekBar audioAdjustBar;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ClipImageView clipImageView;

  @NonNull
  public final TextView finishBtn;

  @NonNull
  public final RoundedImageView iconAudioadjust;

  @NonNull
  public final ImageView iconVideoPlay;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final RelativeLayout layoutSurfaceView;

  @NonNull
  public final ImageView positionIcon;

  @NonNull
  public final LinearLayout seekBarLayout;

  @NonNull
  public final TextView totalDuration;

  @NonNull
  public final RecyclerView videoFramesRecyclerView;

  @NonNull
  public final VideoView videoLoader;

  @NonNull
  public final TextView videoShootTip;

  /**
   * Private, so an instance can only come from bind, after all fifteen lookups have succeeded.
   */
  private VideoTrimmerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull VerticalSeekBar audioAdjustBar, @NonNull RelativeLayout bottomLayout,
      @NonNull TextView cancelBtn, @NonNull ClipImageView clipImageView,
      @NonNull TextView finishBtn, @NonNull RoundedImageView iconAudioadjust,
      @NonNull ImageView iconVideoPlay, @NonNull FrameLayout layout,
      @NonNull RelativeLayout layoutSurfaceView, @NonNull ImageView positionIcon,
      @NonNull LinearLayout seekBarLayout, @NonNull TextView totalDuration,
      @NonNull RecyclerView videoFramesRecyclerView, @NonNull VideoView videoLoader,
      @NonNull TextView videoShootTip) {
    this.rootView = rootView;
    this.audioAdjustBar = audioAdjustBar;
    this.bottomLayout = bottomLayout;
    this.cancelBtn = cancelBtn;
    this.clipImageView = clipImageView;
    this.finishBtn = finishBtn;
    this.iconAudioadjust = iconAudioadjust;
    this.iconVideoPlay = iconVideoPlay;
    this.layout = layout;
    this.layoutSurfaceView = layoutSurfaceView;
    this.positionIcon = positionIcon;
    this.seekBarLayout = seekBarLayout;
    this.totalDuration = totalDuration;
    this.videoFramesRecyclerView = videoFramesRecyclerView;
    this.videoLoader = videoLoader;
    this.videoShootTip = videoShootTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTrimmerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTrimmerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the trimmer root rather than parent, which bind needs to cast; a
    // non-null parent still provides layout params, and a null parent with attachToParent true
    // throws from addView.
    View root = inflater.inflate(R.layout.video_trimmer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout; ViewBindings.findChildViewById
   * searches the views below rootView, not rootView itself.
   */
  @NonNull
  public static VideoTrimmerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so after a break id names exactly the missing
    // view. For example, if audio_adjust_bar is found but bottom_layout is not, id holds
    // R.id.bottom_layout, the remaining thirteen lookups are skipped and the message names
    // bottom_layout.
    missingId: {
      id = R.id.audio_adjust_bar;
      // The result's type is not checked; a view of another class under this id fails here with a
      // ClassCastException rather than the missing-view error.
      VerticalSeekBar audioAdjustBar = ViewBindings.findChildViewById(rootView, id);
      if (audioAdjustBar == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.clip_image_view;
      ClipImageView clipImageView = ViewBindings.findChildViewById(rootView, id);
      if (clipImageView == null) {
        break missingId;
      }

      id = R.id.finishBtn;
      TextView finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.icon_audioadjust;
      RoundedImageView iconAudioadjust = ViewBindings.findChildViewById(rootView, id);
      if (iconAudioadjust == null) {
        break missingId;
      }

      id = R.id.icon_video_play;
      ImageView iconVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconVideoPlay == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_surface_view;
      RelativeLayout layoutSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (layoutSurfaceView == null) {
        break missingId;
      }

      id = R.id.positionIcon;
      ImageView positionIcon = ViewBindings.findChildViewById(rootView, id);
      if (positionIcon == null) {
        break missingId;
      }

      id = R.id.seekBarLayout;
      LinearLayout seekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLayout == null) {
        break missingId;
      }

      id = R.id.total_duration;
      TextView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      id = R.id.video_frames_recyclerView;
      RecyclerView videoFramesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoFramesRecyclerView == null) {
        break missingId;
      }

      id = R.id.video_loader;
      // The VideoView is only located here; this class sets no video source and starts no
      // playback.
      VideoView videoLoader = ViewBindings.findChildViewById(rootView, id);
      if (videoLoader == null) {
        break missingId;
      }

      id = R.id.video_shoot_tip;
      TextView videoShootTip = ViewBindings.findChildViewById(rootView, id);
      if (videoShootTip == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the root cast requires the layout's top
      // element to be a RelativeLayout.
      return new VideoTrimmerViewBinding((RelativeLayout) rootView, audioAdjustBar, bottomLayout,
          cancelBtn, clipImageView, finishBtn, iconAudioadjust, iconVideoPlay, layout,
          layoutSurfaceView, positionIcon, seekBarLayout, totalDuration, videoFramesRecyclerView,
          videoLoader, videoShootTip);
    }
    // getResourceName gives the failing id in package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
