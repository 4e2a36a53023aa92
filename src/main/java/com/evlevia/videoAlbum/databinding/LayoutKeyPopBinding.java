/*
 * Binds a LinearLayout pop-up to seven children: the text views cancle, confirm and
 * textTypeSelect, an edit text, two more text views and a RecyclerView. bind resolves the children
 * by id in field order. Only when every one exists does it pass them, with the root, to the
 * private constructor. Both inflate overloads return through bind, so an inflated layout lacking
 * any of these ids throws NullPointerException naming the first absent id instead of yielding a
 * binding with null fields.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class LayoutKeyPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView cancle;

  @NonNull
  public final AppCompatTextView confirm;

  @NonNull
  public final AppCompatEditText editTextContent;

  @NonNull
  public final TextView limitTextMax;

  @NonNull
  public final RecyclerView listviewFont;

  @NonNull
  public final TextView saveTextStyle;

  @NonNull
  public final AppCompatTextView textTypeSelect;

  /**
   * Reachable only from bind, which supplies seven children already checked for null.
   */
  private LayoutKeyPopBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView cancle,
      @NonNull AppCompatTextView confirm, @NonNull AppCompatEditText editTextContent,
      @NonNull TextView limitTextMax, @NonNull RecyclerView listviewFont,
      @NonNull TextView saveTextStyle, @NonNull AppCompatTextView textTypeSelect) {
    this.rootView = rootView;
    this.cancle = cancle;
    this.confirm = confirm;
    this.editTextContent = editTextContent;
    this.limitTextMax = limitTextMax;
    this.listviewFont = listviewFont;
    this.saveTextStyle = saveTextStyle;
    this.textTypeSelect = textTypeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyPopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, not by the inflater. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_key_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyPopBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds that child's id for the error message.
    int id;
    missingId: {
      // Each step overwrites id before searching, so at the break id always matches the child that
      // was not found.
      id = R.id.cancle;
      AppCompatTextView cancle = ViewBindings.findChildViewById(rootView, id);
      if (cancle == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.edit_text_content;
      AppCompatEditText editTextContent = ViewBindings.findChildViewById(rootView, id);
      if (editTextContent == null) {
        break missingId;
      }

      id = R.id.limit_text_max;
      TextView limitTextMax = ViewBindings.findChildViewById(rootView, id);
      if (limitTextMax == null) {
        break missingId;
      }

      id = R.id.listview_font;
      RecyclerView listviewFont = ViewBindings.findChildViewById(rootView, id);
      if (listviewFont == null) {
        break missingId;
      }

      id = R.id.save_text_style;
      TextView saveTextStyle = ViewBindings.findChildViewById(rootView, id);
      if (saveTextStyle == null) {
        break missingId;
      }

      id = R.id.text_type_select;
      AppCompatTextView textTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (textTypeSelect == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if rootView is some other view type.
      return new LayoutKeyPopBinding((LinearLayout) rootView, cancle, confirm, editTextContent,
          limitTextMax, listviewFont, saveTextStyle, textTypeSelect);
    }
    // The message uses the resource name rather than the raw integer, so the failing id is
    // readable in the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
