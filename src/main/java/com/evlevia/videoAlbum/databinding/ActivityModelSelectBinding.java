/*
 * Gives typed references to the views of the activity_model_select layout. Both inflate overloads
 * inflate that layout and pass the root to bind, which can also be called on an existing root.
 * bind finds each required child in a fixed order and builds the binding only when all are
 * present. Otherwise it throws with the name of the first missing id. All fields are final and set
 * once by the private constructor.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SlidingTabLayout;
import com.evlevia.videoAlbum.R;
import com.pelrenor.view.SafeViewPager;
import com.bradetra.EmptyControlVideo;

public final class ActivityModelSelectBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root to that class. Returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout back;

  @NonNull
  public final LinearLayout bottomControlView;

  @NonNull
  public final FrameLayout coverView;

  @NonNull
  public final TextView current;

  @NonNull
  public final RelativeLayout headPannel;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final SlidingTabLayout menuTab;

  @NonNull
  public final SafeViewPager modelViewPage;

  @NonNull
  public final TextView next;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final AppCompatSeekBar progress;

  @NonNull
  public final ImageView startBtn;

  @NonNull
  public final TextView total;

  @NonNull
  public final EmptyControlVideo videoPlayView;

  @NonNull
  public final FrameLayout videoViewLayout;

  /**
   * Private, so only bind creates instances, and only after confirming every argument is non-null.
   */
  private ActivityModelSelectBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout back,
      @NonNull LinearLayout bottomControlView, @NonNull FrameLayout coverView,
      @NonNull TextView current, @NonNull RelativeLayout headPannel,
      @NonNull LinearLayout layoutBottom, @NonNull SlidingTabLayout menuTab,
      @NonNull SafeViewPager modelViewPage, @NonNull TextView next, @NonNull ImageView playBtn,
      @NonNull AppCompatSeekBar progress, @NonNull ImageView startBtn, @NonNull TextView total,
      @NonNull EmptyControlVideo videoPlayView, @NonNull FrameLayout videoViewLayout) {
    this.rootView = rootView;
    this.back = back;
    this.bottomControlView = bottomControlView;
    this.coverView = coverView;
    this.current = current;
    this.headPannel = headPannel;
    this.layoutBottom = layoutBottom;
    this.menuTab = menuTab;
    this.modelViewPage = modelViewPage;
    this.next = next;
    this.playBtn = playBtn;
    this.progress = progress;
    this.startBtn = startBtn;
    this.total = total;
    this.videoPlayView = videoPlayView;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModelSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModelSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's root, which bind must
    // cast. Attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_model_select, parent, false);
    // true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModelSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the first view not
    // found. Later views are not checked.
    missingId: {
      id = R.id.back;
      RelativeLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_control_view;
      LinearLayout bottomControlView = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlView == null) {
        break missingId;
      }

      id = R.id.cover_view;
      FrameLayout coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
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

      id = R.id.menu_tab;
      SlidingTabLayout menuTab = ViewBindings.findChildViewById(rootView, id);
      if (menuTab == null) {
        break missingId;
      }

      id = R.id.model_view_page;
      // Assigning the generic result to a SafeViewPager casts it, so a view with this id but
      // another class throws ClassCastException rather than breaking out.
      SafeViewPager modelViewPage = ViewBindings.findChildViewById(rootView, id);
      if (modelViewPage == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.progress;
      AppCompatSeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.start_btn;
      ImageView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // This id is written R.id.videoPlayView, unlike the snake_case ids around it. The reference
      // here has to match whatever name the layout uses.
      id = R.id.videoPlayView;
      EmptyControlVideo videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      id = R.id.video_view_layout;
      FrameLayout videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      // Runs only when all lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityModelSelectBinding((LinearLayout) rootView, back, bottomControlView,
          coverView, current, headPannel, layoutBottom, menuTab, modelViewPage, next, playBtn,
          progress, startBtn, total, videoPlayView, videoViewLayout);
    }
    // getResourceName turns the failing id into a readable package:type/entry name for the
    // message. It throws Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
