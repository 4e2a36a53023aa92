/*
 * Binds the settings layout and exposes six required children: four LinearLayouts, a
 * RelativeLayout back control and a TextView title. Construction always passes through bind, which
 * looks the children up in alphabetical field order. bind breaks out at the first null result, so
 * the message names that view. getRoot returns the outer LinearLayout.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final LinearLayout aboutLayout;

  /**
   * In this layout the view with id back is a RelativeLayout, while the remove-account binding
   * types the same id as an ImageView. Each binding casts to the type found in its own layout, so
   * the two cannot be swapped.
   */
  @NonNull public final RelativeLayout back;

  @NonNull public final LinearLayout clearCacheLayout;

  @NonNull public final LinearLayout privateLayout;

  @NonNull public final TextView title;

  @NonNull public final LinearLayout usageLayout;

  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aboutLayout, @NonNull RelativeLayout back,
      @NonNull LinearLayout clearCacheLayout, @NonNull LinearLayout privateLayout,
      @NonNull TextView title, @NonNull LinearLayout usageLayout) {
    this.rootView = rootView;
    this.aboutLayout = aboutLayout;
    this.back = back;
    this.clearCacheLayout = clearCacheLayout;
    this.privateLayout = privateLayout;
    this.title = title;
    this.usageLayout = usageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. When attachToParent is true, parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Each block updates id before its lookup. After a break, id still names the view that was
      // missing.
      id = R.id.about_layout;
      LinearLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.back;
      // The found view is assigned as a RelativeLayout. If the layout declares a different type
      // for back, a ClassCastException is thrown here instead of the missing-view message.
      RelativeLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clear_cache_layout;
      LinearLayout clearCacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheLayout == null) {
        break missingId;
      }

      id = R.id.private_layout;
      LinearLayout privateLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.usage_layout;
      LinearLayout usageLayout = ViewBindings.findChildViewById(rootView, id);
      if (usageLayout == null) {
        break missingId;
      }

      // All six lookups succeeded. The root must be a LinearLayout for this cast to pass.
      return new ActivitySettingBinding((LinearLayout) rootView, aboutLayout, back,
          clearCacheLayout, privateLayout, title, usageLayout);
    }
    // The id is converted to its package:id/entry name, so a missing usage_layout view, for
    // example, is reported by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
