/*
 * Binds a LinearLayout menu of six frame-layout views and one image view to typed fields. Every
 * inflate path ends in bind, which requires all seven children and only then calls the private
 * constructor with the root cast to LinearLayout. On the first missing child, in field order, it
 * throws NullPointerException whose message carries that child's resource name.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class LayoutMenuShareViewBinding implements ViewBinding {
  /**
   * Returned by getRoot, while the seven child views are public fields that callers use directly.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bilibliAction;

  @NonNull
  public final ImageView closeAction;

  @NonNull
  public final FrameLayout facebookAction;

  @NonNull
  public final FrameLayout kuaishouAction;

  @NonNull
  public final FrameLayout redbookAction;

  @NonNull
  public final FrameLayout telegramAction;

  @NonNull
  public final FrameLayout tikTokAction;

  /**
   * The seven view arguments arrive from bind already checked non-null, in the same order as the
   * fields.
   */
  private LayoutMenuShareViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bilibliAction, @NonNull ImageView closeAction,
      @NonNull FrameLayout facebookAction, @NonNull FrameLayout kuaishouAction,
      @NonNull FrameLayout redbookAction, @NonNull FrameLayout telegramAction,
      @NonNull FrameLayout tikTokAction) {
    this.rootView = rootView;
    this.bilibliAction = bilibliAction;
    this.closeAction = closeAction;
    this.facebookAction = facebookAction;
    this.kuaishouAction = kuaishouAction;
    this.redbookAction = redbookAction;
    this.telegramAction = telegramAction;
    this.tikTokAction = tikTokAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuShareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the layout is created detached and without
    // LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuShareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater call never attaches. When attachToParent is true, the root is added through
    // addView, so parent must not be null then.
    View root = inflater.inflate(R.layout.layout_menu_share_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuShareViewBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds that child's id for the error message.
    int id;
    missingId: {
      // Lookups run in field order, and the first null ends the block with id still set to that
      // entry.
      id = R.id.bilibli_action;
      FrameLayout bilibliAction = ViewBindings.findChildViewById(rootView, id);
      if (bilibliAction == null) {
        break missingId;
      }

      id = R.id.close_action;
      ImageView closeAction = ViewBindings.findChildViewById(rootView, id);
      if (closeAction == null) {
        break missingId;
      }

      id = R.id.facebook_action;
      FrameLayout facebookAction = ViewBindings.findChildViewById(rootView, id);
      if (facebookAction == null) {
        break missingId;
      }

      id = R.id.kuaishou_action;
      FrameLayout kuaishouAction = ViewBindings.findChildViewById(rootView, id);
      if (kuaishouAction == null) {
        break missingId;
      }

      id = R.id.redbook_action;
      FrameLayout redbookAction = ViewBindings.findChildViewById(rootView, id);
      if (redbookAction == null) {
        break missingId;
      }

      id = R.id.telegram_action;
      FrameLayout telegramAction = ViewBindings.findChildViewById(rootView, id);
      if (telegramAction == null) {
        break missingId;
      }

      id = R.id.tik_tok_action;
      FrameLayout tikTokAction = ViewBindings.findChildViewById(rootView, id);
      if (tikTokAction == null) {
        break missingId;
      }

      // All seven checks have passed here. The root cast still requires rootView to be a
      // LinearLayout, or it throws ClassCastException.
      return new LayoutMenuShareViewBinding((LinearLayout) rootView, bilibliAction, closeAction,
          facebookAction, kuaishouAction, redbookAction, telegramAction, tikTokAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException built from the resource name resolved just
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
