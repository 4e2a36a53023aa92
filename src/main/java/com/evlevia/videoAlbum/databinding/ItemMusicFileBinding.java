/*
 * Binds a RelativeLayout row to typed fields for its eight children: an image view, four text
 * views, a LinearLayout, a nested RelativeLayout and a SeekBar. Both inflate overloads end in
 * bind. bind looks up every child by id and passes them, with the cast root, to the private
 * constructor, so no field of a returned object is ever null. If a child is absent, the lookup
 * stops at the first missing id in field order and throws NullPointerException naming that id's
 * resource entry.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

public final class ItemMusicFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlayState;

  @NonNull
  public final TextView musicDuration;

  @NonNull
  public final TextView musicFolderName;

  @NonNull
  public final LinearLayout musicInfo;

  @NonNull
  public final RelativeLayout rlMusicCapture;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final TextView txtEndTime;

  @NonNull
  public final TextView txtStartTime;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already been
   * checked non-null there.
   */
  private ItemMusicFileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPlayState,
      @NonNull TextView musicDuration, @NonNull TextView musicFolderName,
      @NonNull LinearLayout musicInfo, @NonNull RelativeLayout rlMusicCapture,
      @NonNull SeekBar sbProgress, @NonNull TextView txtEndTime, @NonNull TextView txtStartTime) {
    this.rootView = rootView;
    this.ivPlayState = ivPlayState;
    this.musicDuration = musicDuration;
    this.musicFolderName = musicFolderName;
    this.musicInfo = musicInfo;
    this.rlMusicCapture = rlMusicCapture;
    this.sbProgress = sbProgress;
    this.txtEndTime = txtEndTime;
    this.txtStartTime = txtStartTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind cast, typed more narrowly than the View the
    // interface asks for.
    return rootView;
  }

  @NonNull
  public static ItemMusicFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no LayoutParams from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root. Attaching is
    // never left to the inflater and is done by addView below, so a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_music_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicFileBinding bind(@NonNull View rootView) {
    // On a missing child, id still holds that child's id for the error message.
    int id;
    missingId: {
      // Lookups follow field order. If both this image view and the seek bar were missing, the
      // error would name iv_play_state only.
      id = R.id.iv_play_state;
      ImageView ivPlayState = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayState == null) {
        break missingId;
      }

      id = R.id.music_duration;
      TextView musicDuration = ViewBindings.findChildViewById(rootView, id);
      if (musicDuration == null) {
        break missingId;
      }

      id = R.id.music_folder_name;
      TextView musicFolderName = ViewBindings.findChildViewById(rootView, id);
      if (musicFolderName == null) {
        break missingId;
      }

      id = R.id.music_info;
      LinearLayout musicInfo = ViewBindings.findChildViewById(rootView, id);
      if (musicInfo == null) {
        break missingId;
      }

      id = R.id.rl_music_capture;
      RelativeLayout rlMusicCapture = ViewBindings.findChildViewById(rootView, id);
      if (rlMusicCapture == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.txt_end_time;
      TextView txtEndTime = ViewBindings.findChildViewById(rootView, id);
      if (txtEndTime == null) {
        break missingId;
      }

      id = R.id.txt_start_time;
      TextView txtStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txtStartTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, so bind must be
      // given the root of this same layout.
      return new ItemMusicFileBinding((RelativeLayout) rootView, ivPlayState, musicDuration,
          musicFolderName, musicInfo, rlMusicCapture, sbProgress, txtEndTime, txtStartTime);
    }
    // getResourceName turns the saved id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
