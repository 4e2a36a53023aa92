/*
 * Holds typed handles to the views of the activity_video_crop data-binding layout and the static
 * methods that create its binding. The inflate overloads pass the layout id to
 * ViewDataBinding.inflateInternal, and the bind overloads call the inherited static bind. In both
 * cases the concrete binding chosen for the layout finds the views, and this class only stores the
 * eight views its constructor receives. The layout root has no field of its own here.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;
import com.pelrenor.view.CropOverlayView;
import com.pelrenor.view.FixedTimelineView;

public abstract class ActivityVideoCropBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final CropOverlayView cropOverlay;

  @NonNull
  public final FrameLayout previewBox;

  @NonNull
  public final FrameLayout previewStage;

  @NonNull
  public final FixedTimelineView timeline;

  @NonNull
  public final TextureView videoView;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass passes
   * 0. Views are stored as given, with no check.
   */
  protected ActivityVideoCropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnCancel, ImageView btnConfirm, ImageView btnPlay, CropOverlayView cropOverlay,
      FrameLayout previewBox, FrameLayout previewStage, FixedTimelineView timeline,
      TextureView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnPlay = btnPlay;
    this.cropOverlay = cropOverlay;
    this.previewBox = previewBox;
    this.previewStage = previewStage;
    this.timeline = timeline;
    this.videoView = videoView;
  }

  @NonNull
  public static ActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates through the binding library so it can map the views and return the layout's
    // concrete binding; with attachToRoot true the result is added under root.
    return ViewDataBinding.<ActivityVideoCropBinding>inflateInternal(inflater, R.layout.activity_video_crop, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is unattached and the root's layout parameters are
    // not resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoCropBinding>inflateInternal(inflater, R.layout.activity_video_crop, null, false, component);
  }

  @NonNull
  public static ActivityVideoCropBinding bind(@NonNull View view) {
    // For a view tree already inflated from activity_video_crop.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoCropBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a ViewDataBinding; the cast holds only when the view came from
    // this layout.
    return (ActivityVideoCropBinding)bind(component, view, R.layout.activity_video_crop);
  }
}
