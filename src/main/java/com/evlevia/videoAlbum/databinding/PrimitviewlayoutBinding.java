/*
 * Binds the primitviewlayout layout: a LinearLayout root holding four text views. Each inflate
 * goes through bind. bind looks the four views up by ID in field order and throws a
 * NullPointerException naming the first one absent. As a result, a built instance has every field
 * set.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class PrimitviewlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView here, while MusicEditorBinding binds a Button under the same R.id.cancel.
   */
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView centertextview;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView tip;

  /**
   * Private; instances exist only after bind has found all four children.
   */
  private PrimitviewlayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView centertextview, @NonNull TextView confirm, @NonNull TextView tip) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.centertextview = centertextview;
    this.confirm = confirm;
    this.tip = tip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimitviewlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimitviewlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.primitviewlayout, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimitviewlayoutBinding bind(@NonNull View rootView) {
    // Holds the ID being searched; if confirm is missing, id is R.id.confirm at the break, and tip
    // is never looked up.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.centertextview;
      TextView centertextview = ViewBindings.findChildViewById(rootView, id);
      if (centertextview == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the view is not a LinearLayout.
      return new PrimitviewlayoutBinding((LinearLayout) rootView, cancel, centertextview, confirm,
          tip);
    }
    // Converts the missing ID to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
