/*
 * Resolves the eleven named views of fragment_material_adjust once, plus its LinearLayout root, so
 * the code driving this screen can use its buttons, preview surfaces, slot list and timeline
 * without searching the tree again. Every field is final and set only by the private constructor.
 * Only bind calls that constructor, and only after every lookup has succeeded, so a holder never
 * carries a null view. The two inflate overloads differ only in whether a parent is supplied. Both
 * end in bind, which either returns a complete holder or throws.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

import com.pelrenor.view.FixedTimelineView;

/**
 * View binding for fragment_material_adjust. adjustPreviewBox sits in adjustPreviewStage and
 * holds the image and the video preview.
 */
public final class FragmentMaterialAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adjustCancel;

  @NonNull
  public final TextView adjustConfirm;

  @NonNull
  public final TextView adjustCrop;

  @NonNull
  public final ImageView adjustImage;

  @NonNull
  public final FrameLayout adjustPreviewBox;

  @NonNull
  public final FrameLayout adjustPreviewStage;

  @NonNull
  public final TextView adjustReplace;

  @NonNull
  public final RecyclerView adjustSlots;

  @NonNull
  public final FixedTimelineView adjustTimeline;

  @NonNull
  public final RelativeLayout adjustTopBar;

  @NonNull
  public final TextureView adjustVideo;

  private FragmentMaterialAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull TextView adjustCancel, @NonNull TextView adjustConfirm, @NonNull TextView adjustCrop,
      @NonNull ImageView adjustImage, @NonNull FrameLayout adjustPreviewBox,
      @NonNull FrameLayout adjustPreviewStage, @NonNull TextView adjustReplace,
      @NonNull RecyclerView adjustSlots, @NonNull FixedTimelineView adjustTimeline,
      @NonNull RelativeLayout adjustTopBar, @NonNull TextureView adjustVideo) {
    this.rootView = rootView;
    this.adjustCancel = adjustCancel;
    this.adjustConfirm = adjustConfirm;
    this.adjustCrop = adjustCrop;
    this.adjustImage = adjustImage;
    this.adjustPreviewBox = adjustPreviewBox;
    this.adjustPreviewStage = adjustPreviewStage;
    this.adjustReplace = adjustReplace;
    this.adjustSlots = adjustSlots;
    this.adjustTimeline = adjustTimeline;
    this.adjustTopBar = adjustTopBar;
    this.adjustVideo = adjustVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when the caller asks to attach. Attaching is done by the
    // addView call just after, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_material_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialAdjustBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id and stop at the first miss. If adjust_cancel and
      // adjust_video were both absent, only adjust_cancel would be named in the exception.
      id = R.id.adjust_cancel;
      TextView adjustCancel = ViewBindings.findChildViewById(rootView, id);
      if (adjustCancel == null) {
        break missingId;
      }

      id = R.id.adjust_confirm;
      TextView adjustConfirm = ViewBindings.findChildViewById(rootView, id);
      if (adjustConfirm == null) {
        break missingId;
      }

      id = R.id.adjust_crop;
      TextView adjustCrop = ViewBindings.findChildViewById(rootView, id);
      if (adjustCrop == null) {
        break missingId;
      }

      id = R.id.adjust_image;
      // findChildViewById returns whatever type the variable asks for. A layout whose adjust_image
      // is not an ImageView therefore fails here with a ClassCastException, not with the
      // missing-view message.
      ImageView adjustImage = ViewBindings.findChildViewById(rootView, id);
      if (adjustImage == null) {
        break missingId;
      }

      id = R.id.adjust_preview_box;
      FrameLayout adjustPreviewBox = ViewBindings.findChildViewById(rootView, id);
      if (adjustPreviewBox == null) {
        break missingId;
      }

      id = R.id.adjust_preview_stage;
      FrameLayout adjustPreviewStage = ViewBindings.findChildViewById(rootView, id);
      if (adjustPreviewStage == null) {
        break missingId;
      }

      id = R.id.adjust_replace;
      TextView adjustReplace = ViewBindings.findChildViewById(rootView, id);
      if (adjustReplace == null) {
        break missingId;
      }

      id = R.id.adjust_slots;
      RecyclerView adjustSlots = ViewBindings.findChildViewById(rootView, id);
      if (adjustSlots == null) {
        break missingId;
      }

      id = R.id.adjust_timeline;
      // Binding to FixedTimelineView means the layout element with this id must be that class or a
      // subclass, or the assignment fails.
      FixedTimelineView adjustTimeline = ViewBindings.findChildViewById(rootView, id);
      if (adjustTimeline == null) {
        break missingId;
      }

      id = R.id.adjust_top_bar;
      RelativeLayout adjustTopBar = ViewBindings.findChildViewById(rootView, id);
      if (adjustTopBar == null) {
        break missingId;
      }

      id = R.id.adjust_video;
      TextureView adjustVideo = ViewBindings.findChildViewById(rootView, id);
      if (adjustVideo == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A layout whose top element is not a LinearLayout
      // throws ClassCastException here, even though every child lookup has passed.
      return new FragmentMaterialAdjustBinding((LinearLayout) rootView, adjustCancel, adjustConfirm,
          adjustCrop, adjustImage, adjustPreviewBox, adjustPreviewStage, adjustReplace, adjustSlots,
          adjustTimeline, adjustTopBar, adjustVideo);
    }
    // Only reached through a break. getResourceName turns the numeric id into its full resource
    // name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
