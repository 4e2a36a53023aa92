/*
 * Wraps the inflated image-crop screen so callers reach its eleven views through typed final
 * fields instead of repeated lookups. Both inflate overloads end in bind, which looks up every
 * required id in a fixed order. It then either builds the binding or throws, naming the first id
 * it could not find. The instance keeps nothing but these references, so it stays usable for as
 * long as the view tree it was bound to.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

import com.pelrenor.view.CropOverlayView;

/**
 * View binding for activity_image_crop. The image, the crop box and the blurred fill preview
 * share cropStage, whose children are placed with FrameLayout params.
 */
public final class ActivityImageCropBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a FrameLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView blurBg;

  @NonNull
  public final FrameLayout blurContainer;

  @NonNull
  public final ImageView blurFg;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView btnFill;

  @NonNull
  public final TextView btnMirror;

  @NonNull
  public final TextView btnRotate;

  @NonNull
  public final ImageView cropImage;

  @NonNull
  public final CropOverlayView cropOverlay;

  @NonNull
  public final FrameLayout cropStage;

  private ActivityImageCropBinding(@NonNull FrameLayout rootView, @NonNull ImageView blurBg,
      @NonNull FrameLayout blurContainer, @NonNull ImageView blurFg, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull ImageView btnFill, @NonNull TextView btnMirror,
      @NonNull TextView btnRotate, @NonNull ImageView cropImage,
      @NonNull CropOverlayView cropOverlay, @NonNull FrameLayout cropStage) {
    this.rootView = rootView;
    this.blurBg = blurBg;
    this.blurContainer = blurContainer;
    this.blurFg = blurFg;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnFill = btnFill;
    this.btnMirror = btnMirror;
    this.btnRotate = btnRotate;
    this.cropImage = cropImage;
    this.cropOverlay = cropOverlay;
    this.cropStage = cropStage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from its XML attributes until some
    // container adds it, as setContentView does.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams for the root,
    // and inflate returns the layout's own root rather than the parent; bind relies on that root.
    View root = inflater.inflate(R.layout.activity_image_crop, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCropBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails and breaks out of the block, id still holds
    // the view that was missing.
    int id;
    missingId: {
      id = R.id.blur_bg;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null when no view carries the id.
      ImageView blurBg = ViewBindings.findChildViewById(rootView, id);
      if (blurBg == null) {
        break missingId;
      }

      id = R.id.blur_container;
      FrameLayout blurContainer = ViewBindings.findChildViewById(rootView, id);
      if (blurContainer == null) {
        break missingId;
      }

      id = R.id.blur_fg;
      ImageView blurFg = ViewBindings.findChildViewById(rootView, id);
      if (blurFg == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_fill;
      ImageView btnFill = ViewBindings.findChildViewById(rootView, id);
      if (btnFill == null) {
        break missingId;
      }

      id = R.id.btn_mirror;
      TextView btnMirror = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      TextView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.crop_image;
      ImageView cropImage = ViewBindings.findChildViewById(rootView, id);
      if (cropImage == null) {
        break missingId;
      }

      id = R.id.crop_overlay;
      CropOverlayView cropOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlay == null) {
        break missingId;
      }

      id = R.id.crop_stage;
      FrameLayout cropStage = ViewBindings.findChildViewById(rootView, id);
      if (cropStage == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ActivityImageCropBinding((FrameLayout) rootView, blurBg, blurContainer, blurFg,
          btnCancel, btnConfirm, btnFill, btnMirror, btnRotate, cropImage, cropOverlay, cropStage);
    }
    // Lookups run in alphabetical order of id, so only the first gap is reported; with both
    // btn_fill and crop_stage absent, the message names btn_fill.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
