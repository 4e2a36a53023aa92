/*
 * Binds the popup_editor_exit_save layout. Its FrameLayout root doubles as the overlay and holds a
 * LinearLayout of actions and two FrameLayout children. Each inflate goes through bind. bind looks
 * up the three children by ID in order and stops at the first that is missing, throwing a
 * NullPointerException that names it. The overlay is never looked up and is taken from the root
 * directly.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class PopupEditorExitSaveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout editorExitActions;

  @NonNull
  public final FrameLayout editorExitConfirm;

  @NonNull
  public final FrameLayout editorExitDiscard;

  /**
   * The same object as the root; assigned from the root view rather than found by ID.
   */
  @NonNull
  public final FrameLayout editorExitOverlay;

  private PopupEditorExitSaveBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout editorExitActions, @NonNull FrameLayout editorExitConfirm,
      @NonNull FrameLayout editorExitDiscard, @NonNull FrameLayout editorExitOverlay) {
    this.rootView = rootView;
    this.editorExitActions = editorExitActions;
    this.editorExitConfirm = editorExitConfirm;
    this.editorExitDiscard = editorExitDiscard;
    this.editorExitOverlay = editorExitOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditorExitSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEditorExitSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately below so the returned view is the layout root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_editor_exit_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEditorExitSaveBinding bind(@NonNull View rootView) {
    // Records the ID being searched; if editor_exit_discard is absent, id still holds
    // R.id.editor_exit_discard at the break and the message names it.
    int id;
    missingId: {
      id = R.id.editor_exit_actions;
      LinearLayout editorExitActions = ViewBindings.findChildViewById(rootView, id);
      if (editorExitActions == null) {
        break missingId;
      }

      id = R.id.editor_exit_confirm;
      FrameLayout editorExitConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editorExitConfirm == null) {
        break missingId;
      }

      id = R.id.editor_exit_discard;
      FrameLayout editorExitDiscard = ViewBindings.findChildViewById(rootView, id);
      if (editorExitDiscard == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a FrameLayout throws ClassCastException instead
      // of the missing-view error.
      FrameLayout editorExitOverlay = (FrameLayout) rootView;

      return new PopupEditorExitSaveBinding((FrameLayout) rootView, editorExitActions,
          editorExitConfirm, editorExitDiscard, editorExitOverlay);
    }
    // Turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
