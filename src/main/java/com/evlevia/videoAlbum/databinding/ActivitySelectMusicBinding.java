/*
 * Binds the music-selection layout: a LinearLayout root holding a RelativeLayout back control, a
 * ListView and a TextView title. Both inflate overloads go through bind. bind resolves the three
 * children in order and throws a NullPointerException naming the first one missing, so the fields
 * are never null once constructed.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class ActivitySelectMusicBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final RelativeLayout back;

  /**
   * Only the view reference is held. Any adapter or listener has to be attached by the caller.
   */
  @NonNull public final ListView listMusic;

  @NonNull public final TextView title;

  private ActivitySelectMusicBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout back, @NonNull ListView listMusic, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.listMusic = listMusic;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below rather than by the inflater. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_select_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectMusicBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // id is set before each lookup so the message after the block can name the failed view.
      id = R.id.back;
      RelativeLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.list_music;
      ListView listMusic = ViewBindings.findChildViewById(rootView, id);
      if (listMusic == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All three views were found. The cast assumes the root element is a LinearLayout.
      return new ActivitySelectMusicBinding((LinearLayout) rootView, back, listMusic, title);
    }
    // The resource name, in the form package:id/entry, makes the failure point to a specific view
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
