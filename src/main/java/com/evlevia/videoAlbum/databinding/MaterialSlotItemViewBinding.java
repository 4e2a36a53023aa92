/*
 * Resolves the ten child views of material_slot_item_view and the root into final fields, so a
 * list holder can set the cover, texts, icons and masks of one slot directly. Construction goes
 * through bind, reached from inflate or called on an existing tree. bind checks each lookup in
 * alphabetical id order and throws on the first miss. slotRoot needs no lookup because it is the
 * root itself. rootView and slotRoot therefore refer to the same FrameLayout.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

/**
 * View binding for material_slot_item_view, one slot cell of an editor. slotRoot is the root,
 * sized by the holder.
 */
public final class MaterialSlotItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomMask;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView durationEmpty;

  @NonNull
  public final TextView durationSetted;

  @NonNull
  public final View editMask;

  @NonNull
  public final ImageView iconEmpty;

  @NonNull
  public final ImageView iconSetted;

  @NonNull
  public final View slotHighlight;

  /**
   * Same object as rootView. It is assigned by casting the root in bind, not by a search.
   */
  @NonNull
  public final FrameLayout slotRoot;

  @NonNull
  public final TextView slotText;

  @NonNull
  public final TextView tagIndex;

  private MaterialSlotItemViewBinding(@NonNull FrameLayout rootView, @NonNull View bottomMask,
      @NonNull ImageView cover, @NonNull TextView durationEmpty, @NonNull TextView durationSetted,
      @NonNull View editMask, @NonNull ImageView iconEmpty, @NonNull ImageView iconSetted,
      @NonNull View slotHighlight, @NonNull FrameLayout slotRoot, @NonNull TextView slotText,
      @NonNull TextView tagIndex) {
    this.rootView = rootView;
    this.bottomMask = bottomMask;
    this.cover = cover;
    this.durationEmpty = durationEmpty;
    this.durationSetted = durationSetted;
    this.editMask = editMask;
    this.iconEmpty = iconEmpty;
    this.iconSetted = iconSetted;
    this.slotHighlight = slotHighlight;
    this.slotRoot = slotRoot;
    this.slotText = slotText;
    this.tagIndex = tagIndex;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialSlotItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialSlotItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. The addView below does
    // the attaching and needs it non-null.
    View root = inflater.inflate(R.layout.material_slot_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialSlotItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each child lookup searches below the root and stops the whole bind at the first missing
      // id. The break carries out the id just tried.
      id = R.id.bottom_mask;
      View bottomMask = ViewBindings.findChildViewById(rootView, id);
      if (bottomMask == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.duration_empty;
      TextView durationEmpty = ViewBindings.findChildViewById(rootView, id);
      if (durationEmpty == null) {
        break missingId;
      }

      id = R.id.duration_setted;
      TextView durationSetted = ViewBindings.findChildViewById(rootView, id);
      if (durationSetted == null) {
        break missingId;
      }

      id = R.id.edit_mask;
      View editMask = ViewBindings.findChildViewById(rootView, id);
      if (editMask == null) {
        break missingId;
      }

      id = R.id.icon_empty;
      ImageView iconEmpty = ViewBindings.findChildViewById(rootView, id);
      if (iconEmpty == null) {
        break missingId;
      }

      id = R.id.icon_setted;
      ImageView iconSetted = ViewBindings.findChildViewById(rootView, id);
      if (iconSetted == null) {
        break missingId;
      }

      id = R.id.slot_highlight;
      View slotHighlight = ViewBindings.findChildViewById(rootView, id);
      if (slotHighlight == null) {
        break missingId;
      }

      // The root cannot be found by searching its own children, so it is taken from rootView
      // directly. This step cannot fail apart from the cast, which throws if the root is not a
      // FrameLayout.
      FrameLayout slotRoot = (FrameLayout) rootView;

      id = R.id.slot_text;
      TextView slotText = ViewBindings.findChildViewById(rootView, id);
      if (slotText == null) {
        break missingId;
      }

      id = R.id.tag_index;
      TextView tagIndex = ViewBindings.findChildViewById(rootView, id);
      if (tagIndex == null) {
        break missingId;
      }

      // rootView and slotRoot are passed as two arguments but point to one view. Changing layout
      // params through either one affects the same FrameLayout.
      return new MaterialSlotItemViewBinding((FrameLayout) rootView, bottomMask, cover,
          durationEmpty, durationSetted, editMask, iconEmpty, iconSetted, slotHighlight, slotRoot,
          slotText, tagIndex);
    }
    // Only a failed child lookup gets here. The message names the id that was being tried, for
    // example tag_index if all the others were present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
