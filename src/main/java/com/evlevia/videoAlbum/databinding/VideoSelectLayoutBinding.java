/*
 * Declares the abstract data-binding holder for the video_select_layout resource, exposing six
 * views as final fields that the constructor sets once. The static inflate overloads all end in
 * ViewDataBinding.inflateInternal with that layout. The bind overloads attach to a view tree that
 * is already inflated. Overloads without a component argument pass DataBindingUtil's default
 * component.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevia.videoAlbum.R;

public abstract class VideoSelectLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView mBtnBack;

  @NonNull
  public final TextView mTitlebarText;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final RecyclerView videoSelectRecyclerview;

  @NonNull
  public final ImageView videoShoot;

  /**
   * Receives views the concrete subclass has already looked up; _localFieldCount goes straight to
   * the ViewDataBinding base.
   */
  protected VideoSelectLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView mBtnBack, TextView mTitlebarText, TextView nextStep, RelativeLayout titleLayout,
      RecyclerView videoSelectRecyclerview, ImageView videoShoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mBtnBack = mBtnBack;
    this.mTitlebarText = mTitlebarText;
    this.nextStep = nextStep;
    this.titleLayout = titleLayout;
    this.videoSelectRecyclerview = videoSelectRecyclerview;
    this.videoShoot = videoShoot;
  }

  @NonNull
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component, so callers need
    // not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates video_select_layout into root, attaching it only when attachToRoot
    // is true, and returns the binding created for that layout; root may be null.
    return ViewDataBinding.<VideoSelectLayoutBinding>inflateInternal(inflater, R.layout.video_select_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false yields a detached tree, so the root view receives no layout
    // params from a parent.
    return ViewDataBinding.<VideoSelectLayoutBinding>inflateInternal(inflater, R.layout.video_select_layout, null, false, component);
  }

  public static VideoSelectLayoutBinding bind(@NonNull View view) {
    // Uses the default component, matching the single-argument inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoSelectLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for view against video_select_layout; the cast assumes
    // the view was inflated from that layout.
    return (VideoSelectLayoutBinding)bind(component, view, R.layout.video_select_layout);
  }
}
