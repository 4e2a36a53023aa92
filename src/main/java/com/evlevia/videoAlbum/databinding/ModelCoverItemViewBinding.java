/*
 * Binds model_cover_item_view: a LinearLayout root with two ImageView buttons, a RoundedImageView
 * cover and a plain View used as a selection tag. inflate creates the tree and calls bind. bind
 * finds the four children in alphabetical id order and either returns a holder with every field
 * set or throws, naming the first id it could not find.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * View binding for model_cover_item_view, one scene of the scene strip with its add and
 * transition buttons.
 */
public final class ModelCoverItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addAnim;

  @NonNull
  public final ImageView addMenu;

  /**
   * The field type comes from the roundedimageview library, so the layout element with this id
   * must be a RoundedImageView for bind to succeed.
   */
  @NonNull
  public final RoundedImageView coverView;

  @NonNull
  public final View selectTagView;

  private ModelCoverItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView addAnim,
      @NonNull ImageView addMenu, @NonNull RoundedImageView coverView,
      @NonNull View selectTagView) {
    this.rootView = rootView;
    this.addAnim = addAnim;
    this.addMenu = addMenu;
    this.coverView = coverView;
    this.selectTagView = selectTagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelCoverItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelCoverItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The explicit addView attaches, so attachToParent set
    // to true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.model_cover_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelCoverItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is fixed: add_anim, add_menu, cover_view, select_tag_view. If add_menu
      // and cover_view were both missing, the error would name add_menu.
      id = R.id.add_anim;
      ImageView addAnim = ViewBindings.findChildViewById(rootView, id);
      if (addAnim == null) {
        break missingId;
      }

      id = R.id.add_menu;
      ImageView addMenu = ViewBindings.findChildViewById(rootView, id);
      if (addMenu == null) {
        break missingId;
      }

      id = R.id.cover_view;
      RoundedImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.select_tag_view;
      View selectTagView = ViewBindings.findChildViewById(rootView, id);
      if (selectTagView == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong top-level type is reported only after all four
      // children were found.
      return new ModelCoverItemViewBinding((LinearLayout) rootView, addAnim, addMenu, coverView,
          selectTagView);
    }
    // The exception text is the resource name of the id that failed, not the numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
