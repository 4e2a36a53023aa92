/*
 * Gives typed references to the views of the activity_model_edit layout, so callers can reach each
 * one without their own lookups. Control enters through either inflate overload, which inflates
 * the layout and passes its root to bind, or through bind directly on a root that already exists.
 * bind looks up each required child in a fixed order and calls the private constructor only when
 * every lookup succeeds. If one fails, it throws an exception naming the first missing id. The
 * binding holds only final fields, set once, so it never changes after bind returns.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.evlevia.videoAlbum.R;
import com.pelrenor.view.VideoSurfaceView;

public final class ActivityModelEditBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is typed LinearLayout because bind casts the root to that
   * class, so a layout whose top element is another class fails in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout back;

  @NonNull
  public final ImageView backFullScreen;

  @NonNull
  public final LinearLayout bottomControlView;

  @NonNull
  public final AppCompatImageView closeWaterMark;

  @NonNull
  public final TextView current;

  @NonNull
  public final TextView currentOut;

  @NonNull
  public final ImageView fullScreenBtn;

  @NonNull
  public final ImageView fullScreenBtnOut;

  @NonNull
  public final RelativeLayout headPannel;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutBottomOutLayout;

  @NonNull
  public final CommonTabLayout menuTab;

  @NonNull
  public final ViewPager2 menuViewPage;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView pcImportAddress;

  @NonNull
  public final LinearLayout pcImportTransferBar;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final FrameLayout previewContentLayout;

  @NonNull
  public final AppCompatSeekBar progress;

  @NonNull
  public final AppCompatSeekBar progressOut;

  @NonNull
  public final ImageView save;

  @NonNull
  public final ImageView startBtn;

  @NonNull
  public final ImageView startOutBtn;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView totalOut;

  @NonNull
  public final VideoSurfaceView videoPlayerView;

  @NonNull
  public final FrameLayout videoViewLayout;

  @NonNull
  public final FrameLayout waterMarkPanel;

  /**
   * Private, so instances come only from bind, and every field belongs to the hierarchy under the
   * one root bind received.
   */
  private ActivityModelEditBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout back,
      @NonNull ImageView backFullScreen, @NonNull LinearLayout bottomControlView,
      @NonNull AppCompatImageView closeWaterMark, @NonNull TextView current,
      @NonNull TextView currentOut, @NonNull ImageView fullScreenBtn,
      @NonNull ImageView fullScreenBtnOut, @NonNull RelativeLayout headPannel,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutBottomOutLayout,
      @NonNull CommonTabLayout menuTab, @NonNull ViewPager2 menuViewPage, @NonNull ImageView next,
      @NonNull TextView pcImportAddress, @NonNull LinearLayout pcImportTransferBar,
      @NonNull ImageView playBtn, @NonNull FrameLayout previewContentLayout,
      @NonNull AppCompatSeekBar progress, @NonNull AppCompatSeekBar progressOut,
      @NonNull ImageView save, @NonNull ImageView startBtn, @NonNull ImageView startOutBtn,
      @NonNull TextView tag, @NonNull TextView total, @NonNull TextView totalOut,
      @NonNull VideoSurfaceView videoPlayerView, @NonNull FrameLayout videoViewLayout,
      @NonNull FrameLayout waterMarkPanel) {
    this.rootView = rootView;
    this.back = back;
    this.backFullScreen = backFullScreen;
    this.bottomControlView = bottomControlView;
    this.closeWaterMark = closeWaterMark;
    this.current = current;
    this.currentOut = currentOut;
    this.fullScreenBtn = fullScreenBtn;
    this.fullScreenBtnOut = fullScreenBtnOut;
    this.headPannel = headPannel;
    this.layoutBottom = layoutBottom;
    this.layoutBottomOutLayout = layoutBottomOutLayout;
    this.menuTab = menuTab;
    this.menuViewPage = menuViewPage;
    this.next = next;
    this.pcImportAddress = pcImportAddress;
    this.pcImportTransferBar = pcImportTransferBar;
    this.playBtn = playBtn;
    this.previewContentLayout = previewContentLayout;
    this.progress = progress;
    this.progressOut = progressOut;
    this.save = save;
    this.startBtn = startBtn;
    this.startOutBtn = startOutBtn;
    this.tag = tag;
    this.total = total;
    this.totalOut = totalOut;
    this.videoPlayerView = videoPlayerView;
    this.videoViewLayout = videoViewLayout;
    this.waterMarkPanel = waterMarkPanel;
  }

  /**
   * Returns the same view that bind was given, not a copy or a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach. With a null parent, LayoutInflater builds no layout
   * params for the root from its XML attributes.
   */
  @NonNull
  public static ActivityModelEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModelEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. With true, LayoutInflater
    // would return the parent instead of the layout's root, and bind would then search and cast
    // the wrong view. The parent still supplies layout params, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_model_edit, parent, false);
    // Passing true with a null parent reaches addView on null and throws NullPointerException, so
    // attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind a root inflated elsewhere. ViewBindings.findChildViewById searches the views beneath
   * rootView, so rootView's own id is never matched.
   */
  @NonNull
  public static ActivityModelEditBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so at a break id names the view that was not found.
    // Lookups run in field order and stop at the first failure. For example, if both tag and total
    // are absent, id ends as R.id.tag and total is never checked.
    missingId: {
      id = R.id.back;
      // findChildViewById is generic, and its result is cast to the declared variable type at this
      // assignment. A view with the right id but an incompatible class therefore throws
      // ClassCastException here rather than returning null.
      RelativeLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_full_screen;
      ImageView backFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (backFullScreen == null) {
        break missingId;
      }

      id = R.id.bottom_control_view;
      LinearLayout bottomControlView = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlView == null) {
        break missingId;
      }

      id = R.id.close_water_mark;
      AppCompatImageView closeWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (closeWaterMark == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.current_out;
      TextView currentOut = ViewBindings.findChildViewById(rootView, id);
      if (currentOut == null) {
        break missingId;
      }

      id = R.id.full_screen_btn;
      ImageView fullScreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBtn == null) {
        break missingId;
      }

      id = R.id.full_screen_btn_out;
      ImageView fullScreenBtnOut = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBtnOut == null) {
        break missingId;
      }

      id = R.id.head_pannel;
      RelativeLayout headPannel = ViewBindings.findChildViewById(rootView, id);
      if (headPannel == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_bottom_out_layout;
      LinearLayout layoutBottomOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomOutLayout == null) {
        break missingId;
      }

      id = R.id.menu_tab;
      CommonTabLayout menuTab = ViewBindings.findChildViewById(rootView, id);
      if (menuTab == null) {
        break missingId;
      }

      id = R.id.menu_view_page;
      ViewPager2 menuViewPage = ViewBindings.findChildViewById(rootView, id);
      if (menuViewPage == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pc_import_address;
      TextView pcImportAddress = ViewBindings.findChildViewById(rootView, id);
      if (pcImportAddress == null) {
        break missingId;
      }

      id = R.id.pc_import_transfer_bar;
      LinearLayout pcImportTransferBar = ViewBindings.findChildViewById(rootView, id);
      if (pcImportTransferBar == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.preview_content_layout;
      FrameLayout previewContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewContentLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      AppCompatSeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_out;
      AppCompatSeekBar progressOut = ViewBindings.findChildViewById(rootView, id);
      if (progressOut == null) {
        break missingId;
      }

      // For example, if save is the only absent view, every check through progressOut passes. id
      // then becomes R.id.save, the lookup returns null, and the exception message names save.
      id = R.id.save;
      ImageView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.start_btn;
      ImageView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.start_out_btn;
      ImageView startOutBtn = ViewBindings.findChildViewById(rootView, id);
      if (startOutBtn == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_out;
      TextView totalOut = ViewBindings.findChildViewById(rootView, id);
      if (totalOut == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      VideoSurfaceView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.video_view_layout;
      FrameLayout videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      id = R.id.water_mark_panel;
      FrameLayout waterMarkPanel = ViewBindings.findChildViewById(rootView, id);
      if (waterMarkPanel == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. If the layout's root is not a
      // LinearLayout, the cast throws ClassCastException instead of the missing-view exception.
      return new ActivityModelEditBinding((LinearLayout) rootView, back, backFullScreen,
          bottomControlView, closeWaterMark, current, currentOut, fullScreenBtn, fullScreenBtnOut,
          headPannel, layoutBottom, layoutBottomOutLayout, menuTab, menuViewPage, next,
          pcImportAddress, pcImportTransferBar, playBtn, previewContentLayout, progress,
          progressOut, save, startBtn, startOutBtn, tag, total, totalOut, videoPlayerView,
          videoViewLayout, waterMarkPanel);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string so the message is readable. It throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name, not as null
    // fields on a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
