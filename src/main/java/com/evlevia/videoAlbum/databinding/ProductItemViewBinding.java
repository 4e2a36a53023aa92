/*
 * Declares the view references and static factories for the product_item_view data-binding layout.
 * The layout holds a GIF view, an editable text field, a text view and four image views. Each
 * inflate and bind overload reaches a ViewDataBinding helper with R.layout.product_item_view and
 * casts the result to this type. The non-deprecated overloads plug in DataBindingUtil's default
 * component before delegating.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;

import pl.droidsonroids.gif.GifImageView;

public abstract class ProductItemViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView deleteLayout;

  @NonNull
  public final AppCompatImageView downloadLayout;

  @NonNull
  public final AppCompatImageView editLayout;

  @NonNull
  public final AppCompatImageView editTitle;

  @NonNull
  public final GifImageView fileView;

  /**
   * An AppCompatEditText, whereas PannelItemViewBinding binds a text view under the same
   * R.id.model_name.
   */
  @NonNull
  public final AppCompatEditText modelName;

  @NonNull
  public final AppCompatTextView totalResource;

  /**
   * Parameters come in alphabetical field order, not slot order; the subclass picks each view from
   * its own bindings slot to match.
   */
  protected ProductItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView deleteLayout, AppCompatImageView downloadLayout,
      AppCompatImageView editLayout, AppCompatImageView editTitle, GifImageView fileView,
      AppCompatEditText modelName, AppCompatTextView totalResource) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteLayout = deleteLayout;
    this.downloadLayout = downloadLayout;
    this.editLayout = editLayout;
    this.editTitle = editTitle;
    this.fileView = fileView;
    this.modelName = modelName;
    this.totalResource = totalResource;
  }

  @NonNull
  public static ProductItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, honouring attachToRoot, and binds the result.
    return ViewDataBinding.<ProductItemViewBinding>inflateInternal(inflater, R.layout.product_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static ProductItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching; the caller places the root view.
    return ViewDataBinding.<ProductItemViewBinding>inflateInternal(inflater, R.layout.product_item_view, null, false, component);
  }

  @NonNull
  public static ProductItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already-inflated view by layout ID and narrows the result to this type.
    return (ProductItemViewBinding)bind(component, view, R.layout.product_item_view);
  }
}
