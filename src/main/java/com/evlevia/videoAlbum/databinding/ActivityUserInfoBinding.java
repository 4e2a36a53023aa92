/*
 * View binding for the activity_user_info layout, whose root is a LinearLayout, exposing five
 * required child views. inflate inflates without attaching, optionally adds the result to the
 * parent, and passes it to bind. bind finds each child by id in a fixed order and then either
 * builds the binding through the private constructor or throws a NullPointerException naming the
 * first id it could not find. The fields are final and set once, so a binding stays tied to the
 * view tree it was made from.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final AppCompatTextView deleteAccountPanel;

  @NonNull
  public final LinearLayout logoutPanel;

  @NonNull
  public final RoundedImageView userIcon;

  @NonNull
  public final AppCompatTextView userName;

  private ActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull AppCompatTextView deleteAccountPanel, @NonNull LinearLayout logoutPanel,
      @NonNull RoundedImageView userIcon, @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.back = back;
    this.deleteAccountPanel = deleteAccountPanel;
    this.logoutPanel = logoutPanel;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds getRoot() to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that root is the layout's own root, which bind needs; parent only
    // supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // id changes before each lookup, so breaking out leaves it naming the missing view, and the
    // views after it are not looked up.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.delete_account_panel;
      AppCompatTextView deleteAccountPanel = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountPanel == null) {
        break missingId;
      }

      id = R.id.logout_panel;
      LinearLayout logoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (logoutPanel == null) {
        break missingId;
      }

      id = R.id.user_icon;
      RoundedImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityUserInfoBinding((LinearLayout) rootView, back, deleteAccountPanel,
          logoutPanel, userIcon, userName);
    }
    // For example, a layout without user_icon stops at that step, and the message carries the full
    // resource name of R.id.user_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
