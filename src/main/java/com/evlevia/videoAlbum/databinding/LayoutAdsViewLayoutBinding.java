/*
 * Wraps a CardView layout with two text views and an image view, so callers reach them as typed
 * fields. inflate builds the view tree and hands it to bind. bind requires all three children and
 * throws NullPointerException on the first one that is absent.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class LayoutAdsViewLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView btnViewVideoAdsIt;

  @NonNull
  public final AppCompatImageView closeDialog;

  @NonNull
  public final AppCompatTextView openVipBtn;

  private LayoutAdsViewLayoutBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView btnViewVideoAdsIt, @NonNull AppCompatImageView closeDialog,
      @NonNull AppCompatTextView openVipBtn) {
    this.rootView = rootView;
    this.btnViewVideoAdsIt = btnViewVideoAdsIt;
    this.closeDialog = closeDialog;
    this.openVipBtn = openVipBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdsViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the card carries no
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdsViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. When it is true, the root is added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_ads_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdsViewLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds that child's id for the error message.
    int id;
    missingId: {
      // The three lookups run in field order and stop at the first null, which leaves id set to
      // that child.
      id = R.id.btn_view_video_ads_it;
      AppCompatTextView btnViewVideoAdsIt = ViewBindings.findChildViewById(rootView, id);
      if (btnViewVideoAdsIt == null) {
        break missingId;
      }

      id = R.id.close_dialog;
      AppCompatImageView closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.open_vip_btn;
      AppCompatTextView openVipBtn = ViewBindings.findChildViewById(rootView, id);
      if (openVipBtn == null) {
        break missingId;
      }

      // The cast to CardView throws ClassCastException when bind is handed a root of another type.
      return new LayoutAdsViewLayoutBinding((CardView) rootView, btnViewVideoAdsIt, closeDialog,
          openVipBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
