/*
 * Gives typed access to the thirteen views of the template detail page, from the video player to
 * the download progress and make button. Both inflate overloads inflate the layout detached from
 * any parent and pass the root to bind. bind looks each id up in alphabetical order and builds the
 * binding only when every one is present; on the first gap it throws, naming that id. Nothing is
 * cached beyond the view references, so a new binding is needed for each new view tree.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

import com.bradetra.ZVideoPlayer;

/**
 * View binding for activity_model, the template detail page. Its ids match
 * activity_video_model_detail, plus play_view for the fullscreen button.
 */
public final class ActivityModelBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, typed as FrameLayout to match the cast
   * in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView backPress;

  @NonNull
  public final AppCompatSeekBar bottomProgressbar;

  @NonNull
  public final TextView buttonMake;

  @NonNull
  public final AppCompatImageView collectBtn;

  @NonNull
  public final RelativeLayout downloadLayout;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView durationTime;

  @NonNull
  public final TextView itemMessage;

  @NonNull
  public final TextView modelName;

  @NonNull
  public final FrameLayout playCoverView;

  @NonNull
  public final AppCompatImageView playView;

  @NonNull
  public final ZVideoPlayer videoPlayer;

  @NonNull
  public final AppCompatImageView vipState;

  /**
   * Private, so bind is the only way to create a binding and every field is non-null once one
   * exists.
   */
  private ActivityModelBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView backPress,
      @NonNull AppCompatSeekBar bottomProgressbar, @NonNull TextView buttonMake,
      @NonNull AppCompatImageView collectBtn, @NonNull RelativeLayout downloadLayout,
      @NonNull ProgressBar downloadProgress, @NonNull TextView durationTime,
      @NonNull TextView itemMessage, @NonNull TextView modelName,
      @NonNull FrameLayout playCoverView, @NonNull AppCompatImageView playView,
      @NonNull ZVideoPlayer videoPlayer, @NonNull AppCompatImageView vipState) {
    this.rootView = rootView;
    this.backPress = backPress;
    this.bottomProgressbar = bottomProgressbar;
    this.buttonMake = buttonMake;
    this.collectBtn = collectBtn;
    this.downloadLayout = downloadLayout;
    this.downloadProgress = downloadProgress;
    this.durationTime = durationTime;
    this.itemMessage = itemMessage;
    this.modelName = modelName;
    this.playCoverView = playCoverView;
    this.playView = playView;
    this.videoPlayer = videoPlayer;
    this.vipState = vipState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes produce no LayoutParams until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the returned view is this layout's root, which bind needs to
    // cast to FrameLayout.
    View root = inflater.inflate(R.layout.activity_model, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModelBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failure path can name the view that was not found.
    int id;
    missingId: {
      id = R.id.back_press;
      // The lookup searches the root's descendants, not the root itself, and yields null for an id
      // that is absent.
      AppCompatImageView backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.bottom_progressbar;
      AppCompatSeekBar bottomProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressbar == null) {
        break missingId;
      }

      id = R.id.button_make;
      TextView buttonMake = ViewBindings.findChildViewById(rootView, id);
      if (buttonMake == null) {
        break missingId;
      }

      id = R.id.collect_btn;
      AppCompatImageView collectBtn = ViewBindings.findChildViewById(rootView, id);
      if (collectBtn == null) {
        break missingId;
      }

      id = R.id.download_layout;
      RelativeLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.duration_time;
      TextView durationTime = ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      id = R.id.item_message;
      TextView itemMessage = ViewBindings.findChildViewById(rootView, id);
      if (itemMessage == null) {
        break missingId;
      }

      id = R.id.model_name;
      TextView modelName = ViewBindings.findChildViewById(rootView, id);
      if (modelName == null) {
        break missingId;
      }

      id = R.id.play_cover_view;
      FrameLayout playCoverView = ViewBindings.findChildViewById(rootView, id);
      if (playCoverView == null) {
        break missingId;
      }

      id = R.id.play_view;
      AppCompatImageView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.video_player;
      // The generic lookup casts on assignment, so if video_player inflates as another class, bind
      // throws ClassCastException here rather than the missing-view exception.
      ZVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.vip_state;
      AppCompatImageView vipState = ViewBindings.findChildViewById(rootView, id);
      if (vipState == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view; the cast fails if the layout root
      // is not a FrameLayout.
      return new ActivityModelBinding((FrameLayout) rootView, backPress, bottomProgressbar,
          buttonMake, collectBtn, downloadLayout, downloadProgress, durationTime, itemMessage,
          modelName, playCoverView, playView, videoPlayer, vipState);
    }
    // Turns the numeric id into its full resource name for the message; views after the missing
    // one in lookup order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
