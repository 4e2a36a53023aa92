/*
 * Declares the abstract data-binding type for the short-video layout. It exposes twelve typed
 * child references, one of which, loadingLeftView, is itself a nested LoadingRefreshHeaderBinding.
 * Because it extends ViewDataBinding, the view lookup and the concrete object come from
 * ActivityShortVideoLayoutBindingImpl and the library's inflateInternal and bind paths. The static
 * methods here only choose the layout id, the parent and the component. Overloads that take no
 * component fill it in with DataBindingUtil.getDefaultComponent().
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evlevia.videoAlbum.R;
import com.pelrenor.horizontalrefresh.HorizontalRefreshLayout;

public abstract class ActivityShortVideoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backPress;

  @NonNull
  public final TextView buttonMake;

  @NonNull
  public final RelativeLayout downloadLayout;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ImageView leftBtn;

  @NonNull
  public final RecyclerView listView;

  /**
   * This is a nested binding rather than a raw view. The Impl constructor builds it with
   * LoadingRefreshHeaderBinding.bind from the view in mapping slot 3.
   */
  @NonNull
  public final LoadingRefreshHeaderBinding loadingLeftView;

  @NonNull
  public final LinearLayout loadingRightView;

  @NonNull
  public final RecyclerView menuListView;

  @NonNull
  public final HorizontalRefreshLayout refreshLayout;

  @NonNull
  public final ImageView rightBtn;

  @NonNull
  public final ViewPager2 vpVideoView;

  /**
   * _localFieldCount is the number of observable objects the base class tracks. The Impl passes 0
   * because the layout observes nothing.
   */
  protected ActivityShortVideoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backPress, TextView buttonMake, RelativeLayout downloadLayout,
      ProgressBar downloadProgress, ImageView leftBtn, RecyclerView listView,
      LoadingRefreshHeaderBinding loadingLeftView, LinearLayout loadingRightView,
      RecyclerView menuListView, HorizontalRefreshLayout refreshLayout, ImageView rightBtn,
      ViewPager2 vpVideoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backPress = backPress;
    this.buttonMake = buttonMake;
    this.downloadLayout = downloadLayout;
    this.downloadProgress = downloadProgress;
    this.leftBtn = leftBtn;
    this.listView = listView;
    this.loadingLeftView = loadingLeftView;
    this.loadingRightView = loadingRightView;
    this.menuListView = menuListView;
    this.refreshLayout = refreshLayout;
    this.rightBtn = rightBtn;
    this.vpVideoView = vpVideoView;
  }

  @NonNull
  public static ActivityShortVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload substitutes the default component, so callers never need to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShortVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the matching binding. Here the
    // attachToRoot flag goes straight to the library rather than to a manual addView.
    return ViewDataBinding.<ActivityShortVideoLayoutBinding>inflateInternal(inflater, R.layout.activity_short_video_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShortVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload supplies the default component and reaches the variant that inflates with no
    // parent and never attaches.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShortVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false for attaching, the result is a detached view without container
    // layout params.
    return ViewDataBinding.<ActivityShortVideoLayoutBinding>inflateInternal(inflater, R.layout.activity_short_video_layout, null, false, component);
  }

  public static ActivityShortVideoLayoutBinding bind(@NonNull View view) {
    // This overload uses the default component and delegates to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShortVideoLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for the given layout id on an existing view. Its result
    // is cast to this type, so the view must come from activity_short_video_layout.
    return (ActivityShortVideoLayoutBinding)bind(component, view, R.layout.activity_short_video_layout);
  }
}
