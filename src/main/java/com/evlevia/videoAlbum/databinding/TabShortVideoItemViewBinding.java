/*
 * Declares the data-binding holder for the tab_short_video_item_view layout, with the same three
 * fields as the tab item holder: a GIF file view, a free-state image and a model-name text. The
 * static factories differ from that holder only in the layout id they pass to ViewDataBinding,
 * which ties each returned instance to this layout. The component-free overloads forward to the
 * component-taking ones with DataBindingUtil.getDefaultComponent().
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

public abstract class TabShortVideoItemViewBinding extends ViewDataBinding {
  @NonNull
  public final GifImageView fileView;

  @NonNull
  public final AppCompatImageView freeState;

  @NonNull
  public final AppCompatTextView modelName;

  /**
   * Subclasses pass the views they resolved and the count of observed fields. The fields are
   * final, so a holder never changes which views it refers to.
   */
  protected TabShortVideoItemViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GifImageView fileView, AppCompatImageView freeState,
      AppCompatTextView modelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileView = fileView;
    this.freeState = freeState;
    this.modelName = modelName;
  }

  @NonNull
  public static TabShortVideoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards parent and attachToParent unchanged, leaving any attaching to the library's inflate
    // call.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabShortVideoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id picks the inflated layout, and the type argument types the returned binding
    // without a cast.
    return ViewDataBinding.<TabShortVideoItemViewBinding>inflateInternal(inflater, R.layout.tab_short_video_item_view, parent, attachToParent, component);
  }

  @NonNull
  public static TabShortVideoItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabShortVideoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a detached root with no parent layout params applied.
    return ViewDataBinding.<TabShortVideoItemViewBinding>inflateInternal(inflater, R.layout.tab_short_video_item_view, null, false, component);
  }

  @NonNull
  public static TabShortVideoItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabShortVideoItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding the library gives view for this layout id; the cast fails with a
    // ClassCastException if that binding is of another class.
    return (TabShortVideoItemViewBinding)bind(component, view, R.layout.tab_short_video_item_view);
  }
}
