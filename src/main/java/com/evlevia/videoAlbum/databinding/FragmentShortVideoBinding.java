/*
 * Exposes typed, final references to the eight views of the fragment_short_video layout, including
 * a SafeViewPager content panel and a SlidingTabLayout tab strip. It also gives static ways to
 * inflate the layout or bind an existing view. The inflate(inflater, root, attachToRoot),
 * inflate(inflater) and bind(view) overloads add DataBindingUtil.getDefaultComponent() and forward
 * to the deprecated overloads that take a component. Those overloads pass
 * R.layout.fragment_short_video to ViewDataBinding. FragmentShortVideoBindingImpl fills every
 * field through the protected constructor.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.evlevia.videoAlbum.R;
import com.pelrenor.view.SafeViewPager;

public abstract class FragmentShortVideoBinding extends ViewDataBinding {
  @NonNull
  public final SafeViewPager contentPanel;

  @NonNull
  public final AppCompatImageView favoriteBtn;

  @NonNull
  public final FrameLayout favoriteOverlay;

  @NonNull
  public final SlidingTabLayout menuTab;

  @NonNull
  public final LinearLayout networkErrorLayout;

  @NonNull
  public final AppCompatTextView refreshPage;

  @NonNull
  public final FrameLayout searchButton;

  @NonNull
  public final AppCompatImageView vipState;

  /**
   * Parameters are in alphabetical field order. favoriteBtn and vipState are both
   * AppCompatImageView, and favoriteOverlay and searchButton are both FrameLayout, so passing
   * either pair in swapped order compiles and raises no cast error.
   */
  protected FragmentShortVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SafeViewPager contentPanel, AppCompatImageView favoriteBtn, FrameLayout favoriteOverlay,
      SlidingTabLayout menuTab, LinearLayout networkErrorLayout, AppCompatTextView refreshPage,
      FrameLayout searchButton, AppCompatImageView vipState) {
    // Initialises the parent with the component, root and observed-field count before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentPanel = contentPanel;
    this.favoriteBtn = favoriteBtn;
    this.favoriteOverlay = favoriteOverlay;
    this.menuTab = menuTab;
    this.networkErrorLayout = networkErrorLayout;
    this.refreshPage = refreshPage;
    this.searchButton = searchButton;
    this.vipState = vipState;
  }

  @NonNull
  public static FragmentShortVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as Object.
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_short_video, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentShortVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chooses which binding the library builds; the type argument types the result.
    return ViewDataBinding.<FragmentShortVideoBinding>inflateInternal(inflater, R.layout.fragment_short_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShortVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as Object.
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_short_video, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentShortVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false, as in the one-argument inflate.
    return ViewDataBinding.<FragmentShortVideoBinding>inflateInternal(inflater, R.layout.fragment_short_video, null, false, component);
  }

  public static FragmentShortVideoBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of creating one; unlike inflate, it
    // is not marked @NonNull.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as Object.
   * @deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentShortVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The component comes first here, then the view and the layout id, and the ViewDataBinding
    // result is cast down.
    return (FragmentShortVideoBinding)bind(component, view, R.layout.fragment_short_video);
  }
}
