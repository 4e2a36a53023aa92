/*
 * Holds typed references to the five child views of the remove-account layout. Both inflate
 * overloads lead into bind, and bind checks that every child exists before it calls the private
 * constructor. As a result, a constructed binding never holds a null view. getRoot returns the top
 * LinearLayout, which a caller can use as the screen's content view.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class ActivityRemoveAccountBinding implements ViewBinding {
  /**
   * This field stays private and is reached only through getRoot, which returns it typed as a
   * LinearLayout.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView back;

  @NonNull public final AppCompatCheckBox checkPrivateBtn;

  @NonNull public final AppCompatTextView currentVersion;

  @NonNull public final LinearLayout removeAccountBtn;

  @NonNull public final TextView title;

  private ActivityRemoveAccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull AppCompatCheckBox checkPrivateBtn, @NonNull AppCompatTextView currentVersion,
      @NonNull LinearLayout removeAccountBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.checkPrivateBtn = checkPrivateBtn;
    this.currentVersion = currentVersion;
    this.removeAccountBtn = removeAccountBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoveAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not added to
    // any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoveAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params for the root.
    // Attaching is always left false here and is done by hand below. When attachToParent is true,
    // parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_remove_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoveAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // id is set before each lookup. When a lookup returns null, the break leaves id holding the
      // failed id for the message after the block.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.check_private_btn;
      AppCompatCheckBox checkPrivateBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkPrivateBtn == null) {
        break missingId;
      }

      id = R.id.current_version;
      AppCompatTextView currentVersion = ViewBindings.findChildViewById(rootView, id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.remove_account_btn;
      LinearLayout removeAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeAccountBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeed. The cast assumes the layout's
      // root is a LinearLayout and throws ClassCastException otherwise.
      return new ActivityRemoveAccountBinding((LinearLayout) rootView, back, checkPrivateBtn,
          currentVersion, removeAccountBtn, title);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // a missing title view yields a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
