/*
 * Declares the data-binding holder for the tab_item_view layout, with three views: a GIF file
 * view, a free-state image and a model-name text. Each inflate and bind overload without a
 * component forwards to the matching one with DataBindingUtil.getDefaultComponent(). Those
 * overloads pass R.layout.tab_item_view to ViewDataBinding's static helpers. A subclass sets the
 * fields once through the protected constructor.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;

import pl.droidsonroids.gif.GifImageView;

public abstract class TabItemViewBinding extends ViewDataBinding {
  @NonNull
  public final GifImageView fileView;

  @NonNull
  public final AppCompatImageView freeState;

  @NonNull
  public final AppCompatTextView modelName;

  /**
   * The views arrive already resolved from the subclass, and the fields are final, so they never
   * change after construction.
   */
  protected TabItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GifImageView fileView, AppCompatImageView freeState, AppCompatTextView modelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileView = fileView;
    this.freeState = freeState;
    this.modelName = modelName;
  }

  @NonNull
  public static TabItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The overloads without a component argument resolve the default component, so callers need
    // not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id selects what the library inflates, and the explicit type argument types the
    // result without a cast.
    return ViewDataBinding.<TabItemViewBinding>inflateInternal(inflater, R.layout.tab_item_view, parent, attachToParent, component);
  }

  @NonNull
  public static TabItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a detached root.
    return ViewDataBinding.<TabItemViewBinding>inflateInternal(inflater, R.layout.tab_item_view, null, false, component);
  }

  @NonNull
  public static TabItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // A cast is needed here because the inherited bind returns a ViewDataBinding; a binding of
    // another class fails with a ClassCastException.
    return (TabItemViewBinding)bind(component, view, R.layout.tab_item_view);
  }
}
