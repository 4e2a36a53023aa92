/*
 * Declares the view references and static factories for the pannel_item_view data-binding layout,
 * which holds a GIF view, an image view and a text view. Every inflate and bind overload ends in a
 * ViewDataBinding helper that receives R.layout.pannel_item_view. That helper inflates or maps the
 * layout and returns a concrete subclass, which is cast to this type. The non-deprecated overloads
 * supply DataBindingUtil's default component before delegating.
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

public abstract class PannelItemViewBinding extends ViewDataBinding {
  @NonNull
  public final GifImageView fileView;

  @NonNull
  public final AppCompatImageView freeState;

  @NonNull
  public final AppCompatTextView modelName;

  /**
   * Protected, so only a subclass builds it; passes the component, root and local field count to
   * ViewDataBinding before storing the three view references.
   */
  protected PannelItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GifImageView fileView, AppCompatImageView freeState, AppCompatTextView modelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileView = fileView;
    this.freeState = freeState;
    this.modelName = modelName;
  }

  @NonNull
  public static PannelItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless the app has set
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PannelItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, honouring attachToRoot, and binds the result
    // in one step.
    return ViewDataBinding.<PannelItemViewBinding>inflateInternal(inflater, R.layout.pannel_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static PannelItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PannelItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller must add the root view to a
    // hierarchy.
    return ViewDataBinding.<PannelItemViewBinding>inflateInternal(inflater, R.layout.pannel_item_view, null, false, component);
  }

  @NonNull
  public static PannelItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PannelItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for an already-inflated view by its layout ID and narrows the result to
    // this type.
    return (PannelItemViewBinding)bind(component, view, R.layout.pannel_item_view);
  }
}
