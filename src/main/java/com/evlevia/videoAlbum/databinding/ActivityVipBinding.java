/*
 * Binds the membership screen: the seventeen views that make up a background video surface, month
 * and year plan panels with their prices and selection marks, a purchase button and the policy
 * links. inflate produces the layout's root detached from any parent and hands it to bind. bind
 * looks up each id in alphabetical order and, only when every one is found, wraps them in an
 * immutable binding. The first id that is missing ends the lookups, and bind throws an exception
 * that names it.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

import com.pelrenor.view.VideoSurfaceView;

/**
 * View binding for activity_vip. Same ids as fragment_guide_vip, without year_vip_msg.
 */
public final class ActivityVipBinding implements ViewBinding {
  /**
   * Not public; callers get it through getRoot, which returns it as the FrameLayout that bind cast
   * it to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView contact;

  @NonNull
  public final AppCompatTextView memberServiceAgreement;

  /**
   * Paired with yearSelectState; the two selection marks sit inside separate panels and each is
   * reached through its own field.
   */
  @NonNull
  public final AppCompatImageView monthSelectState;

  @NonNull
  public final LinearLayout monthVipPanel;

  @NonNull
  public final AppCompatTextView monthVipPrice;

  @NonNull
  public final AppCompatTextView monthVipTitle;

  @NonNull
  public final AppCompatTextView privacyInfo;

  @NonNull
  public final RelativeLayout pubNow;

  @NonNull
  public final AppCompatTextView pubNowText;

  @NonNull
  public final AppCompatTextView useInfo;

  /**
   * Holds whatever VideoSurfaceView the layout inflates at video_player_view; bind fails with
   * ClassCastException if that id inflates as another type.
   */
  @NonNull
  public final VideoSurfaceView videoPlayerView;

  @NonNull
  public final LinearLayout vipContent;

  @NonNull
  public final AppCompatImageView yearSelectState;

  @NonNull
  public final LinearLayout yearVipPanel;

  @NonNull
  public final AppCompatTextView yearVipPrice;

  @NonNull
  public final AppCompatTextView yearVipTitle;

  /**
   * Private, so bind is the only path to an instance and every field it sets is non-null.
   */
  private ActivityVipBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView back,
      @NonNull AppCompatImageView contact, @NonNull AppCompatTextView memberServiceAgreement,
      @NonNull AppCompatImageView monthSelectState, @NonNull LinearLayout monthVipPanel,
      @NonNull AppCompatTextView monthVipPrice, @NonNull AppCompatTextView monthVipTitle,
      @NonNull AppCompatTextView privacyInfo, @NonNull RelativeLayout pubNow,
      @NonNull AppCompatTextView pubNowText, @NonNull AppCompatTextView useInfo,
      @NonNull VideoSurfaceView videoPlayerView, @NonNull LinearLayout vipContent,
      @NonNull AppCompatImageView yearSelectState, @NonNull LinearLayout yearVipPanel,
      @NonNull AppCompatTextView yearVipPrice, @NonNull AppCompatTextView yearVipTitle) {
    this.rootView = rootView;
    this.back = back;
    this.contact = contact;
    this.memberServiceAgreement = memberServiceAgreement;
    this.monthSelectState = monthSelectState;
    this.monthVipPanel = monthVipPanel;
    this.monthVipPrice = monthVipPrice;
    this.monthVipTitle = monthVipTitle;
    this.privacyInfo = privacyInfo;
    this.pubNow = pubNow;
    this.pubNowText = pubNowText;
    this.useInfo = useInfo;
    this.videoPlayerView = videoPlayerView;
    this.vipContent = vipContent;
    this.yearSelectState = yearSelectState;
    this.yearVipPanel = yearVipPanel;
    this.yearVipPrice = yearVipPrice;
    this.yearVipTitle = yearVipTitle;
  }

  /**
   * Returns the same root that was passed to bind, so adding it to a container or setting it as
   * content shows the whole screen.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout attributes produce no LayoutParams until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is this layout's root rather than the parent, which
    // is what bind must receive.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the code after the block knows which view was not found.
    int id;
    missingId: {
      id = R.id.back;
      // The lookup searches the root's descendants but not the root itself, and returns null when
      // the id is absent.
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.contact;
      AppCompatImageView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.member_service_agreement;
      AppCompatTextView memberServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (memberServiceAgreement == null) {
        break missingId;
      }

      id = R.id.month_select_state;
      AppCompatImageView monthSelectState = ViewBindings.findChildViewById(rootView, id);
      if (monthSelectState == null) {
        break missingId;
      }

      id = R.id.month_vip_panel;
      LinearLayout monthVipPanel = ViewBindings.findChildViewById(rootView, id);
      if (monthVipPanel == null) {
        break missingId;
      }

      id = R.id.month_vip_price;
      AppCompatTextView monthVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (monthVipPrice == null) {
        break missingId;
      }

      id = R.id.month_vip_title;
      AppCompatTextView monthVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthVipTitle == null) {
        break missingId;
      }

      id = R.id.privacy_info;
      AppCompatTextView privacyInfo = ViewBindings.findChildViewById(rootView, id);
      if (privacyInfo == null) {
        break missingId;
      }

      id = R.id.pub_now;
      RelativeLayout pubNow = ViewBindings.findChildViewById(rootView, id);
      if (pubNow == null) {
        break missingId;
      }

      id = R.id.pub_now_text;
      AppCompatTextView pubNowText = ViewBindings.findChildViewById(rootView, id);
      if (pubNowText == null) {
        break missingId;
      }

      id = R.id.use_info;
      AppCompatTextView useInfo = ViewBindings.findChildViewById(rootView, id);
      if (useInfo == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      VideoSurfaceView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.vip_content;
      LinearLayout vipContent = ViewBindings.findChildViewById(rootView, id);
      if (vipContent == null) {
        break missingId;
      }

      id = R.id.year_select_state;
      AppCompatImageView yearSelectState = ViewBindings.findChildViewById(rootView, id);
      if (yearSelectState == null) {
        break missingId;
      }

      id = R.id.year_vip_panel;
      LinearLayout yearVipPanel = ViewBindings.findChildViewById(rootView, id);
      if (yearVipPanel == null) {
        break missingId;
      }

      id = R.id.year_vip_price;
      AppCompatTextView yearVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearVipPrice == null) {
        break missingId;
      }

      id = R.id.year_vip_title;
      AppCompatTextView yearVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearVipTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new ActivityVipBinding((FrameLayout) rootView, back, contact, memberServiceAgreement,
          monthSelectState, monthVipPanel, monthVipPrice, monthVipTitle, privacyInfo, pubNow,
          pubNowText, useInfo, videoPlayerView, vipContent, yearSelectState, yearVipPanel,
          yearVipPrice, yearVipTitle);
    }
    // Only the first missing view in lookup order is reported; with both pub_now and
    // year_vip_title absent, the message names pub_now.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
