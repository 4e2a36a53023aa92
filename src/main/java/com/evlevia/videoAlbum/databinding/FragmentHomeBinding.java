/*
 * Declares the abstract data binding class for fragment_home, exposing nine child views as final
 * fields that a subclass fills in through the constructor. The inflate overloads end in
 * ViewDataBinding.inflateInternal and the bind overloads in the library's bind, each with
 * fragment_home as the layout id. Overloads without a component argument pass DataBindingUtil's
 * default component; the overloads taking an Object component are deprecated.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.evlevia.videoAlbum.R;
import com.pelrenor.view.SafeViewPager;
import com.melnykov.fab.FloatingActionButton;

/**
 * Abstract, so instances come only from a subclass such as FragmentHomeBindingImpl.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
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
  public final FloatingActionButton shortVideoPanel;

  @NonNull
  public final AppCompatImageView vipState;

  /**
   * Receives the views the subclass has already found, and forwards _localFieldCount to
   * ViewDataBinding unchanged.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SafeViewPager contentPanel, AppCompatImageView favoriteBtn, FrameLayout favoriteOverlay,
      SlidingTabLayout menuTab, LinearLayout networkErrorLayout,
      AppCompatTextView refreshPage, FrameLayout searchButton,
      FloatingActionButton shortVideoPanel, AppCompatImageView vipState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentPanel = contentPanel;
    this.favoriteBtn = favoriteBtn;
    this.favoriteOverlay = favoriteOverlay;
    this.menuTab = menuTab;
    this.networkErrorLayout = networkErrorLayout;
    this.refreshPage = refreshPage;
    this.searchButton = searchButton;
    this.shortVideoPanel = shortVideoPanel;
    this.vipState = vipState;
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot is handed to the library rather than applied by addView, unlike the ViewBinding
    // classes in this package.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding inflate(LayoutInflater inflater, Object component) {
    // A null parent and false keep the root detached and give it no parent layout params.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(View view, Object component) {
    // Delegates to the library's bind with fragment_home as the layout id, and casts the result to
    // this type.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
