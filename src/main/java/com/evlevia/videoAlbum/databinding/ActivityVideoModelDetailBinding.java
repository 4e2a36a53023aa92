/*
 * Holds typed handles to the views of the activity_video_model_detail data-binding layout and the
 * static methods that create or attach its binding. The inflate overloads pass the layout id to
 * ViewDataBinding.inflateInternal, and the bind overloads call the inherited static bind. Either
 * way the library builds the concrete binding for this layout and hands the views it found to the
 * protected constructor here. The fourteen views include a ZVideoPlayer with a cover frame, a seek
 * bar with duration text, a download area with its own progress bar, several text views and image
 * buttons.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;
import com.bradetra.ZVideoPlayer;

public abstract class ActivityVideoModelDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backPress;

  @NonNull
  public final LinearLayout bottomLayoutControl;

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
  public final FrameLayout flContentView;

  @NonNull
  public final TextView itemMessage;

  @NonNull
  public final TextView modelName;

  @NonNull
  public final FrameLayout playCoverView;

  /**
   * Typed as the player class itself, so callers can use its methods without casting.
   */
  @NonNull
  public final ZVideoPlayer videoPlayer;

  @NonNull
  public final AppCompatImageView vipState;

  /**
   * _localFieldCount is the number of observable fields the base class will track for the
   * subclass. The views are assigned as passed, with no null checks.
   */
  protected ActivityVideoModelDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView backPress, LinearLayout bottomLayoutControl,
      AppCompatSeekBar bottomProgressbar, TextView buttonMake, AppCompatImageView collectBtn,
      RelativeLayout downloadLayout, ProgressBar downloadProgress, TextView durationTime,
      FrameLayout flContentView, TextView itemMessage, TextView modelName,
      FrameLayout playCoverView, ZVideoPlayer videoPlayer, AppCompatImageView vipState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backPress = backPress;
    this.bottomLayoutControl = bottomLayoutControl;
    this.bottomProgressbar = bottomProgressbar;
    this.buttonMake = buttonMake;
    this.collectBtn = collectBtn;
    this.downloadLayout = downloadLayout;
    this.downloadProgress = downloadProgress;
    this.durationTime = durationTime;
    this.flContentView = flContentView;
    this.itemMessage = itemMessage;
    this.modelName = modelName;
    this.playCoverView = playCoverView;
    this.videoPlayer = videoPlayer;
    this.vipState = vipState;
  }

  @NonNull
  public static ActivityVideoModelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless set through DataBindingUtil.setDefaultComponent, and
    // the four-argument overload receives it unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoModelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating through the binding library, not LayoutInflater directly, is what produces the
    // mapped concrete binding; with attachToRoot true the result is added under root.
    return ViewDataBinding.<ActivityVideoModelDetailBinding>inflateInternal(inflater, R.layout.activity_video_model_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoModelDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout parameters are not resolved and the caller must add the
    // view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoModelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the three-argument form with a null root and attaching off, but with the
    // caller's component.
    return ViewDataBinding.<ActivityVideoModelDetailBinding>inflateInternal(inflater, R.layout.activity_video_model_detail, null, false, component);
  }

  @NonNull
  public static ActivityVideoModelDetailBinding bind(@NonNull View view) {
    // Binds a view tree that was already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoModelDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the view coming from activity_video_model_detail, because the layout id
    // determines which binding class the inherited bind returns.
    return (ActivityVideoModelDetailBinding)bind(component, view, R.layout.activity_video_model_detail);
  }
}
