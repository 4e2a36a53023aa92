/*
 * Holds typed references to eighteen children of a layout whose root is a FrameLayout. They
 * include a VideoSurfaceView, several AppCompatTextViews and AppCompatImageViews, and month and
 * year sets of views (panel, price, title, selection image), with the year set also having a
 * message text. The inflate overloads inflate the layout detached, add it to the parent only when
 * asked, and delegate to bind. bind checks the eighteen ids in a fixed order and stops at the
 * first absent one, reporting it by resource name. Otherwise it passes the views to the private
 * constructor, which only stores them.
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
 * {@code fragment_guide_vip} 布局对应的 ViewBinding 封装。
 */
public final class FragmentGuideVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView contact;

  @NonNull
  public final AppCompatTextView memberServiceAgreement;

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
   * Typed as VideoSurfaceView, so the layout must declare that class at this id or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final VideoSurfaceView videoPlayerView;

  @NonNull
  public final LinearLayout vipContent;

  /**
   * yearSelectState and monthSelectState are separate lookups, and nothing in this class links
   * their states.
   */
  @NonNull
  public final AppCompatImageView yearSelectState;

  @NonNull
  public final AppCompatTextView yearVipMsg;

  @NonNull
  public final LinearLayout yearVipPanel;

  @NonNull
  public final AppCompatTextView yearVipPrice;

  @NonNull
  public final AppCompatTextView yearVipTitle;

  /**
   * Parameters follow the field order and the lookup order in bind. Swapping two arguments of the
   * same type, for example monthVipPrice and monthVipTitle, would still compile but wire the wrong
   * views.
   */
  private FragmentGuideVipBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView back,
      @NonNull AppCompatImageView contact, @NonNull AppCompatTextView memberServiceAgreement,
      @NonNull AppCompatImageView monthSelectState, @NonNull LinearLayout monthVipPanel,
      @NonNull AppCompatTextView monthVipPrice, @NonNull AppCompatTextView monthVipTitle,
      @NonNull AppCompatTextView privacyInfo, @NonNull RelativeLayout pubNow,
      @NonNull AppCompatTextView pubNowText, @NonNull AppCompatTextView useInfo,
      @NonNull VideoSurfaceView videoPlayerView, @NonNull LinearLayout vipContent,
      @NonNull AppCompatImageView yearSelectState, @NonNull AppCompatTextView yearVipMsg,
      @NonNull LinearLayout yearVipPanel, @NonNull AppCompatTextView yearVipPrice,
      @NonNull AppCompatTextView yearVipTitle) {
    // Only stores the views; no listeners, text or visibility are set here, so each view keeps its
    // layout-defined state.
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
    this.yearVipMsg = yearVipMsg;
    this.yearVipPanel = yearVipPanel;
    this.yearVipPrice = yearVipPrice;
    this.yearVipTitle = yearVipTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout itself, narrowing the View type declared by ViewBinding.
    return rootView;
  }

  @NonNull
  public static FragmentGuideVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so bind receives the inflated
    // FrameLayout, not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_guide_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each break leaves the labeled block with id set to the lookup that failed, so the exception
    // below names it. The return inside the block is the only success path.
    missingId: {
      id = R.id.back;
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

      id = R.id.year_vip_msg;
      AppCompatTextView yearVipMsg = ViewBindings.findChildViewById(rootView, id);
      if (yearVipMsg == null) {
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

      // All eighteen lookups succeeded; the cast needs the layout's root to be a FrameLayout,
      // otherwise it throws ClassCastException.
      return new FragmentGuideVipBinding((FrameLayout) rootView, back, contact,
          memberServiceAgreement, monthSelectState, monthVipPanel, monthVipPrice, monthVipTitle,
          privacyInfo, pubNow, pubNowText, useInfo, videoPlayerView, vipContent, yearSelectState,
          yearVipMsg, yearVipPanel, yearVipPrice, yearVipTitle);
    }
    // getResourceName gives the full package:type/name form, so a missing year_vip_title is
    // reported with year_vip_title as its name part.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
