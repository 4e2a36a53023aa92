/*
 * Gives typed, final references to the views of the fragment_profile layout, plus static ways to
 * inflate that layout or bind a view already inflated from it. The inflate(inflater, root,
 * attachToRoot), inflate(inflater) and bind(view) overloads add
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take an
 * explicit component. Those overloads pass R.layout.fragment_profile to ViewDataBinding, which
 * builds the concrete binding and returns it as this type. A subclass such as
 * FragmentProfileBindingImpl supplies every view through the protected constructor, so the fields
 * are set once and never reassigned.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bilibliAction;

  @NonNull
  public final LinearLayout collectLayout;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final LinearLayout devicesLayout;

  @NonNull
  public final ImageView facebookAction;

  @NonNull
  public final LinearLayout headClickPanel;

  @NonNull
  public final ImageView kuaishouAction;

  @NonNull
  public final LinearLayout menuContentView;

  @NonNull
  public final LinearLayout openThirdAppLayout;

  @NonNull
  public final LinearLayout recommendedLayout;

  @NonNull
  public final ImageView redbookAction;

  @NonNull
  public final AppCompatImageView settingView;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final ImageView telegramAction;

  @NonNull
  public final ImageView tikTokAction;

  @NonNull
  public final AppCompatImageView toolsVipState;

  /**
   * Typed as the RoundedImageView library class rather than ImageView, so callers reach its own
   * API without a cast.
   */
  @NonNull
  public final RoundedImageView userIconTile;

  @NonNull
  public final AppCompatTextView userLoginMsg;

  @NonNull
  public final AppCompatTextView userNameTile;

  @NonNull
  public final AppCompatTextView vipLayout;

  @NonNull
  public final LinearLayout vipPanelControl;

  @NonNull
  public final AppCompatTextView vipState;

  @NonNull
  public final AppCompatImageView vipTagView;

  /**
   * Parameters follow alphabetical field order, not position in the layout, and the subclass must
   * pass its views in exactly this order. Several share a type, such as the seven ImageView and
   * eight LinearLayout fields, so a swapped argument still compiles and goes unnoticed.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bilibliAction, LinearLayout collectLayout, LinearLayout commentLayout,
      LinearLayout devicesLayout, ImageView facebookAction, LinearLayout headClickPanel,
      ImageView kuaishouAction, LinearLayout menuContentView, LinearLayout openThirdAppLayout,
      LinearLayout recommendedLayout, ImageView redbookAction, AppCompatImageView settingView,
      LinearLayout shareLayout, ImageView telegramAction, ImageView tikTokAction,
      AppCompatImageView toolsVipState, RoundedImageView userIconTile,
      AppCompatTextView userLoginMsg, AppCompatTextView userNameTile, AppCompatTextView vipLayout,
      LinearLayout vipPanelControl, AppCompatTextView vipState, AppCompatImageView vipTagView) {
    // The parent must be initialised first with the component, the root view and the count of
    // observed local fields; the subclass passes 0 for that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.bilibliAction = bilibliAction;
    this.collectLayout = collectLayout;
    this.commentLayout = commentLayout;
    this.devicesLayout = devicesLayout;
    this.facebookAction = facebookAction;
    this.headClickPanel = headClickPanel;
    this.kuaishouAction = kuaishouAction;
    this.menuContentView = menuContentView;
    this.openThirdAppLayout = openThirdAppLayout;
    this.recommendedLayout = recommendedLayout;
    this.redbookAction = redbookAction;
    this.settingView = settingView;
    this.shareLayout = shareLayout;
    this.telegramAction = telegramAction;
    this.tikTokAction = tikTokAction;
    this.toolsVipState = toolsVipState;
    this.userIconTile = userIconTile;
    this.userLoginMsg = userLoginMsg;
    this.userNameTile = userNameTile;
    this.vipLayout = vipLayout;
    this.vipPanelControl = vipPanelControl;
    this.vipState = vipState;
    this.vipTagView = vipTagView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as Object.
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_profile, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the library which binding to build, and the type argument types the
    // result as FragmentProfileBinding.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the new root stands alone until the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as Object.
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_profile, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root with attachToRoot false, matching the one-argument inflate.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as Object.
   * @deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The argument order here is component, view, then layout id; the result comes back as
    // ViewDataBinding and is cast down.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
