/*
 * Gives typed references to the views of the activity_photo_ai_edit layout, and nests a
 * LayoutPhotoaiTopTitleBinding for the included title section. inflate creates the layout and
 * passes its root to bind, which looks up each required child in order. bind builds the binding
 * only when all are found, and throws with the first missing id's name otherwise.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;
import com.pelrenor.view.PhotoAiEditView;

public final class ActivityPhotoAiEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout loadPageInfo;

  @NonNull
  public final ImageView ok;

  /**
   * Holds the nested binding for the photo_ai_top view rather than the view itself. That view's
   * children are reached through this object.
   */
  @NonNull
  public final LayoutPhotoaiTopTitleBinding photoAiTop;

  @NonNull
  public final PhotoAiEditView photoaieditview;

  @NonNull
  public final RelativeLayout photoaieditviewLayout;

  @NonNull
  public final ImageView photoselect;

  @NonNull
  public final TextView tipTextView;

  private ActivityPhotoAiEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout loadPageInfo, @NonNull ImageView ok,
      @NonNull LayoutPhotoaiTopTitleBinding photoAiTop,
      @NonNull PhotoAiEditView photoaieditview,
      @NonNull RelativeLayout photoaieditviewLayout, @NonNull ImageView photoselect,
      @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.loadPageInfo = loadPageInfo;
    this.ok = ok;
    this.photoAiTop = photoAiTop;
    this.photoaieditview = photoaieditview;
    this.photoaieditviewLayout = photoaieditviewLayout;
    this.photoselect = photoselect;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoAiEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoAiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind casts.
    // Attaching is done separately, and true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_photo_ai_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoAiEditBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it names the first view not found, and no
    // later lookups run.
    missingId: {
      id = R.id.load_page_info;
      RelativeLayout loadPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (loadPageInfo == null) {
        break missingId;
      }

      id = R.id.ok;
      ImageView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.photo_ai_top;
      // Typed as plain View because only its presence is checked here. Its contents are handled by
      // the nested binding.
      View photoAiTop = ViewBindings.findChildViewById(rootView, id);
      if (photoAiTop == null) {
        break missingId;
      }
      // Runs right after the presence check and before the remaining lookups, so the nested bind
      // sees the view that was found. The field stores this wrapper, not the raw view.
      LayoutPhotoaiTopTitleBinding binding_photoAiTop = LayoutPhotoaiTopTitleBinding.bind(photoAiTop);

      id = R.id.photoaieditview;
      PhotoAiEditView photoaieditview = ViewBindings.findChildViewById(rootView, id);
      if (photoaieditview == null) {
        break missingId;
      }

      id = R.id.photoaieditview_layout;
      RelativeLayout photoaieditviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoaieditviewLayout == null) {
        break missingId;
      }

      id = R.id.photoselect;
      ImageView photoselect = ViewBindings.findChildViewById(rootView, id);
      if (photoselect == null) {
        break missingId;
      }

      id = R.id.tip_text_view;
      TextView tipTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityPhotoAiEditBinding((ConstraintLayout) rootView, loadPageInfo, ok,
          binding_photoAiTop, photoaieditview, photoaieditviewLayout, photoselect, tipTextView);
    }
    // getResourceName turns the failing id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
