/*
 * Gives typed access to a LinearLayout menu made of one image view and four relative layouts. bind
 * looks up the five children one by one and calls the constructor only once all five are found, so
 * no field of an instance is ever null. Both inflate overloads go through bind, so inflating never
 * skips these checks.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class LayoutBottomModelMenuViewBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final RelativeLayout headPannelView;

  @NonNull
  public final RelativeLayout imagePanelView;

  @NonNull
  public final RelativeLayout textPanelView;

  @NonNull
  public final RelativeLayout videoPanelView;

  private LayoutBottomModelMenuViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeBtn, @NonNull RelativeLayout headPannelView,
      @NonNull RelativeLayout imagePanelView, @NonNull RelativeLayout textPanelView,
      @NonNull RelativeLayout videoPanelView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.headPannelView = headPannelView;
    this.imagePanelView = imagePanelView;
    this.textPanelView = textPanelView;
    this.videoPanelView = videoPanelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomModelMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated LinearLayout has no LayoutParams until something adds it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomModelMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for LayoutParams and attaches separately, so the binding's root is
    // the inflated layout itself rather than the parent.
    View root = inflater.inflate(R.layout.layout_bottom_model_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomModelMenuViewBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds that child's id for the error message.
    int id;
    missingId: {
      // If close_btn is absent, the block is left at once and the error names close_btn even when
      // other panels are also missing.
      id = R.id.close_btn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.head_pannel_view;
      RelativeLayout headPannelView = ViewBindings.findChildViewById(rootView, id);
      if (headPannelView == null) {
        break missingId;
      }

      id = R.id.image_panel_view;
      RelativeLayout imagePanelView = ViewBindings.findChildViewById(rootView, id);
      if (imagePanelView == null) {
        break missingId;
      }

      id = R.id.text_panel_view;
      RelativeLayout textPanelView = ViewBindings.findChildViewById(rootView, id);
      if (textPanelView == null) {
        break missingId;
      }

      id = R.id.video_panel_view;
      RelativeLayout videoPanelView = ViewBindings.findChildViewById(rootView, id);
      if (videoPanelView == null) {
        break missingId;
      }

      // Requires rootView to be a LinearLayout; any other type throws ClassCastException before
      // construction.
      return new LayoutBottomModelMenuViewBinding((LinearLayout) rootView, closeBtn,
          headPannelView, imagePanelView, textPanelView, videoPanelView);
    }
    // Throws rather than returning null, so callers never receive a partly bound object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
