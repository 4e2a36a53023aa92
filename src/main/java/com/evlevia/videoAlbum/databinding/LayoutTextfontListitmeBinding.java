/*
 * Wraps layout_textfont_listitme, whose whole tree is a single TextView. The binding keeps that
 * view as its root, and getRoot returns it already typed as TextView. bind only rejects null and
 * casts; there are no child lookups that could fail.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evlevia.videoAlbum.R;

/**
 * View binding for layout_textfont_listitme, one font in the text editor's font list. The root
 * is the font name.
 */
public final class LayoutTextfontListitmeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutTextfontListitmeBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextfontListitmeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextfontListitmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to fit layout params. Adding the view to it is the separate step
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_textfont_listitme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextfontListitmeBinding bind(@NonNull View rootView) {
    // Runtime guard, since the @NonNull annotation does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's top element must be a TextView, or this cast throws.
    return new LayoutTextfontListitmeBinding((TextView) rootView);
  }
}
