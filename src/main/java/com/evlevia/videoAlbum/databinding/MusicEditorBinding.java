/*
 * Gives typed, final references to the views of the music_editor layout: its buttons and image
 * buttons, two marker views, several text labels and the waveform view. Both inflate overloads end
 * in bind. bind looks up each required child by ID and builds the instance through the private
 * constructor only when every lookup succeeds. The result stays tied to the one view tree it was
 * built from.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;
import com.pelrenor.musiccut.MarkerView;
import com.pelrenor.musiccut.WaveformView;

public final class MusicEditorBinding implements ViewBinding {
  /**
   * Root of the inflated tree, a RelativeLayout; not the same field as the public rootview below,
   * which differs only in letter case.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final MarkerView endmarker;

  @NonNull
  public final TextView endtext;

  @NonNull
  public final ImageButton ffwd;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView markEnd;

  @NonNull
  public final TextView markStart;

  @NonNull
  public final ImageButton play;

  @NonNull
  public final ImageButton rew;

  /**
   * A LinearLayout child found by R.id.rootview inside the tree; it is not the object returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout rootview;

  @NonNull
  public final Button save;

  @NonNull
  public final MarkerView startmarker;

  @NonNull
  public final TextView starttext;

  @NonNull
  public final WaveformView waveform;

  /**
   * Private, so instances come only from bind, which passes a constructor argument only after its
   * lookup has returned non-null.
   */
  private MusicEditorBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull MarkerView endmarker, @NonNull TextView endtext, @NonNull ImageButton ffwd,
      @NonNull TextView info, @NonNull TextView markEnd, @NonNull TextView markStart,
      @NonNull ImageButton play, @NonNull ImageButton rew, @NonNull LinearLayout rootview,
      @NonNull Button save, @NonNull MarkerView startmarker, @NonNull TextView starttext,
      @NonNull WaveformView waveform) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.endmarker = endmarker;
    this.endtext = endtext;
    this.ffwd = ffwd;
    this.info = info;
    this.markEnd = markEnd;
    this.markStart = markStart;
    this.play = play;
    this.rew = rew;
    this.rootview = rootview;
    this.save = save;
    this.startmarker = startmarker;
    this.starttext = starttext;
    this.waveform = waveform;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not applied, and the
    // caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater returns the parent instead
    // of the new view when it attaches, and bind needs the layout's own root; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.music_editor, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicEditorBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched, so that after an early break it names the first
    // missing view in the error message.
    int id;
    // Any null lookup breaks out of this labeled block and skips construction; for example, if
    // mark_end is absent, id still holds R.id.mark_end at the break and none of the later lookups
    // run.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.endmarker;
      MarkerView endmarker = ViewBindings.findChildViewById(rootView, id);
      if (endmarker == null) {
        break missingId;
      }

      id = R.id.endtext;
      TextView endtext = ViewBindings.findChildViewById(rootView, id);
      if (endtext == null) {
        break missingId;
      }

      id = R.id.ffwd;
      ImageButton ffwd = ViewBindings.findChildViewById(rootView, id);
      if (ffwd == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.mark_end;
      TextView markEnd = ViewBindings.findChildViewById(rootView, id);
      if (markEnd == null) {
        break missingId;
      }

      id = R.id.mark_start;
      TextView markStart = ViewBindings.findChildViewById(rootView, id);
      if (markStart == null) {
        break missingId;
      }

      id = R.id.play;
      ImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.rew;
      ImageButton rew = ViewBindings.findChildViewById(rootView, id);
      if (rew == null) {
        break missingId;
      }

      id = R.id.rootview;
      LinearLayout rootview = ViewBindings.findChildViewById(rootView, id);
      if (rootview == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.startmarker;
      MarkerView startmarker = ViewBindings.findChildViewById(rootView, id);
      if (startmarker == null) {
        break missingId;
      }

      id = R.id.starttext;
      TextView starttext = ViewBindings.findChildViewById(rootView, id);
      if (starttext == null) {
        break missingId;
      }

      id = R.id.waveform;
      WaveformView waveform = ViewBindings.findChildViewById(rootView, id);
      if (waveform == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given view is not a RelativeLayout, even if
      // every child was found.
      return new MusicEditorBinding((RelativeLayout) rootView, cancel, endmarker, endtext, ffwd,
          info, markEnd, markStart, play, rew, rootview, save, startmarker, starttext, waveform);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
