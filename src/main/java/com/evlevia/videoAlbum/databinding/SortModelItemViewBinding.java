/*
 * Wraps the sort_model_item_view layout for a list item with a rounded cover image, a delete icon
 * and a title. The root LinearLayout is exposed twice, through getRoot and as itemLayout, and both
 * refer to the same object. bind fills the fields in declaration order and throws a
 * NullPointerException naming the first required child that is missing.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class SortModelItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView coverView;

  @NonNull
  public final AppCompatImageView deleteItemView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final AppCompatTextView textTitle;

  private SortModelItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView coverView, @NonNull AppCompatImageView deleteItemView,
      @NonNull LinearLayout itemLayout, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.deleteItemView = deleteItemView;
    this.itemLayout = itemLayout;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortModelItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortModelItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so inflate returns it directly; when attachToParent is true it
    // is added to parent afterwards.
    View root = inflater.inflate(R.layout.sort_model_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortModelItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id at the view just searched, and the lines after the block turn
    // it into a resource name.
    missingId: {
      id = R.id.cover_view;
      RoundedImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.delete_item_view;
      AppCompatImageView deleteItemView = ViewBindings.findChildViewById(rootView, id);
      if (deleteItemView == null) {
        break missingId;
      }

      // itemLayout needs no lookup: it is the root view cast to LinearLayout, so itemLayout and
      // getRoot() return the same object.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; both casts succeed or fail together.
      return new SortModelItemViewBinding((LinearLayout) rootView, coverView, deleteItemView,
          itemLayout, textTitle);
    }
    // getResourceName turns the integer id into a readable package:type/entry name, for example
    // ending in id/text_title, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
