/*
 * Holds typed references to thirteen child views of the save layout, among them an
 * EmptyControlVideo, a seek bar, three text views and a button. Both inflate overloads route into
 * bind. bind resolves the children in a fixed order and throws on the first one that is absent, so
 * every public field of a constructed binding is non-null. The fields are final, so they are set
 * once and keep pointing at the same views for the binding's lifetime.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;
import com.bradetra.EmptyControlVideo;

public final class ActivitySaveBinding implements ViewBinding {
  /**
   * This is the inflated root. It stays private and is exposed only through getRoot.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView back;

  @NonNull public final LinearLayout bottomControlView;

  @NonNull public final FrameLayout coverView;

  @NonNull public final RelativeLayout frameLayout;

  @NonNull public final ImageView imgPic;

  @NonNull public final ImageView playButtonState;

  @NonNull public final AppCompatSeekBar playProcess;

  @NonNull public final TextView playTime;

  @NonNull public final AppCompatButton shareMore;

  @NonNull public final TextView title;

  @NonNull public final TextView totleTime;

  /**
   * This is the one field whose type comes from neither the platform nor AndroidX. The value found
   * by id is assigned to this type in bind, so the layout element with that id must be this class
   * or a subclass, or a ClassCastException follows.
   */
  @NonNull public final EmptyControlVideo videoPlayView;

  @NonNull public final RelativeLayout videoView;

  /**
   * The constructor is reached only from bind, so every argument has already been checked for
   * null. Arguments arrive in the same order as the fields.
   */
  private ActivitySaveBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomControlView, @NonNull FrameLayout coverView,
      @NonNull RelativeLayout frameLayout, @NonNull ImageView imgPic,
      @NonNull ImageView playButtonState, @NonNull AppCompatSeekBar playProcess,
      @NonNull TextView playTime, @NonNull AppCompatButton shareMore, @NonNull TextView title,
      @NonNull TextView totleTime, @NonNull EmptyControlVideo videoPlayView,
      @NonNull RelativeLayout videoView) {
    this.rootView = rootView;
    this.back = back;
    this.bottomControlView = bottomControlView;
    this.coverView = coverView;
    this.frameLayout = frameLayout;
    this.imgPic = imgPic;
    this.playButtonState = playButtonState;
    this.playProcess = playProcess;
    this.playTime = playTime;
    this.shareMore = shareMore;
    this.title = title;
    this.totleTime = totleTime;
    this.videoPlayView = videoPlayView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params, and attaching is
    // kept false. The manual addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // id always holds the id of the current lookup. After a break it names the view that was not
      // found.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.frame_layout;
      RelativeLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.img_pic;
      ImageView imgPic = ViewBindings.findChildViewById(rootView, id);
      if (imgPic == null) {
        break missingId;
      }

      id = R.id.play_button_state;
      ImageView playButtonState = ViewBindings.findChildViewById(rootView, id);
      if (playButtonState == null) {
        break missingId;
      }

      id = R.id.play_process;
      AppCompatSeekBar playProcess = ViewBindings.findChildViewById(rootView, id);
      if (playProcess == null) {
        break missingId;
      }

      id = R.id.play_time;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      id = R.id.share_more;
      AppCompatButton shareMore = ViewBindings.findChildViewById(rootView, id);
      if (shareMore == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totle_time;
      TextView totleTime = ViewBindings.findChildViewById(rootView, id);
      if (totleTime == null) {
        break missingId;
      }

      // Lookups run in the order of these blocks. If several views are absent, the message names
      // only the earliest one: for example, it names back even if title is missing too.
      id = R.id.videoPlayView;
      EmptyControlVideo videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      id = R.id.videoView;
      RelativeLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // All thirteen lookups succeeded. The cast requires the layout root to be a LinearLayout.
      return new ActivitySaveBinding((LinearLayout) rootView, back, bottomControlView, coverView,
          frameLayout, imgPic, playButtonState, playProcess, playTime, shareMore, title, totleTime,
          videoPlayView, videoView);
    }
    // The numeric id is converted to its package:id/entry resource name, so the exception text
    // names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
