/*
 * Holds typed handles to the views of the activity_surface_play_view data-binding layout and the
 * static methods that inflate that layout or attach to a view tree already built from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with this layout id, and every bind
 * overload ends in the inherited static bind. Either way the data-binding library builds the
 * concrete binding for the layout, finds its views and passes them to the protected constructor,
 * which only stores them. The views include a video surface, a seek bar with current and total
 * time text, and several buttons and bars.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;
import com.pelrenor.view.VideoSurfaceView;

public abstract class ActivitySurfacePlayViewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout backFullScreen;

  @NonNull
  public final RelativeLayout backPress;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageView fullScreenBtn;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final RelativeLayout previewNavBar;

  /**
   * Root view of the layout; the subclass fills it from slot 0 of its mapped bindings array, so it
   * is the same view passed in as _root.
   */
  @NonNull
  public final ConstraintLayout previewRoot;

  @NonNull
  public final AppCompatSeekBar progress;

  @NonNull
  public final ImageView startBtn;

  @NonNull
  public final TextView total;

  @NonNull
  public final VideoSurfaceView videoPlayerView;

  @NonNull
  public final FrameLayout videoViewLayout;

  protected ActivitySurfacePlayViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout backFullScreen, RelativeLayout backPress, TextView current, ImageView fullScreenBtn,
      LinearLayout layoutBottom, ImageView playBtn, RelativeLayout previewNavBar,
      ConstraintLayout previewRoot, AppCompatSeekBar progress, ImageView startBtn, TextView total,
      VideoSurfaceView videoPlayerView, FrameLayout videoViewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backFullScreen = backFullScreen;
    this.backPress = backPress;
    this.current = current;
    this.fullScreenBtn = fullScreenBtn;
    this.layoutBottom = layoutBottom;
    this.playBtn = playBtn;
    this.previewNavBar = previewNavBar;
    this.previewRoot = previewRoot;
    this.progress = progress;
    this.startBtn = startBtn;
    this.total = total;
    this.videoPlayerView = videoPlayerView;
    this.videoViewLayout = videoViewLayout;
  }

  @NonNull
  public static ActivitySurfacePlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component stays null unless DataBindingUtil.setDefaultComponent was called, and
    // it is passed on unchanged to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySurfacePlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating through the binding library, not a plain LayoutInflater call, lets the library map
    // the views and return the layout's concrete binding; with attachToRoot true the result is
    // added under root.
    return ViewDataBinding.<ActivitySurfacePlayViewBinding>inflateInternal(inflater, R.layout.activity_surface_play_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySurfacePlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against a
    // container and the caller must add the view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySurfacePlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySurfacePlayViewBinding>inflateInternal(inflater, R.layout.activity_surface_play_view, null, false, component);
  }

  @NonNull
  public static ActivitySurfacePlayViewBinding bind(@NonNull View view) {
    // Binds an existing view tree instead of inflating one; view must be the root of an
    // activity_surface_play_view layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySurfacePlayViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind returns a plain ViewDataBinding, so this cast holds only when the view
    // came from this layout.
    return (ActivitySurfacePlayViewBinding)bind(component, view, R.layout.activity_surface_play_view);
  }
}
