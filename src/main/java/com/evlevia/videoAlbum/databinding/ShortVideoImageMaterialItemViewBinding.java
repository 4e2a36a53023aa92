/*
 * Declares the data-binding holder for the short_video_image_material_item_view layout: six public
 * view fields, set once through the protected constructor, plus static inflate and bind factories.
 * The factories without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * overloads that take one. Those overloads hand R.layout.short_video_image_material_item_view to
 * ViewDataBinding's static helpers and return the resulting instance typed as this class. A
 * subclass resolves the views and passes them up through the constructor.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ShortVideoImageMaterialItemViewBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView coverView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final AppCompatTextView emptyViewText;

  @NonNull
  public final FrameLayout parentImageLayout;

  @NonNull
  public final ImageView tagIconView;

  @NonNull
  public final AppCompatTextView tagInfo;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the subclass in this
   * package passes 0. The view fields are final, so a holder never changes which views it refers
   * to.
   */
  protected ShortVideoImageMaterialItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundedImageView coverView, LinearLayout emptyView,
      AppCompatTextView emptyViewText, FrameLayout parentImageLayout, ImageView tagIconView,
      AppCompatTextView tagInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.emptyView = emptyView;
    this.emptyViewText = emptyViewText;
    this.parentImageLayout = parentImageLayout;
    this.tagIconView = tagIconView;
    this.tagInfo = tagInfo;
  }

  @NonNull
  public static ShortVideoImageMaterialItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards parent and attachToParent unchanged and supplies the default component, so callers
    // need not pass one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShortVideoImageMaterialItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id decides which layout is inflated, and the explicit type argument types the
    // result without a cast.
    return ViewDataBinding.<ShortVideoImageMaterialItemViewBinding>inflateInternal(inflater, R.layout.short_video_image_material_item_view, parent, attachToParent, component);
  }

  @NonNull
  public static ShortVideoImageMaterialItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShortVideoImageMaterialItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false yields a detached root that no parent layout params were applied to.
    return ViewDataBinding.<ShortVideoImageMaterialItemViewBinding>inflateInternal(inflater, R.layout.short_video_image_material_item_view, null, false, component);
  }

  @NonNull
  public static ShortVideoImageMaterialItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShortVideoImageMaterialItemViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind returns a ViewDataBinding, so the result is cast; a binding of another
    // class would fail here with a ClassCastException.
    return (ShortVideoImageMaterialItemViewBinding)bind(component, view, R.layout.short_video_image_material_item_view);
  }
}
