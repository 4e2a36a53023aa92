/*
 * Resolves the eight named children of fragment_music_material_view once and keeps them in final
 * public fields beside the FrameLayout root. Callers get an instance from an inflate overload,
 * which inflates the layout and passes it to bind, or from bind on an existing tree. bind either
 * returns a fully populated holder or throws, so no field is ever null. Nothing in this class
 * shows or hides views; choosing which part is visible is left to the code using the fields.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

import com.pelrenor.view.MusicCutView;

/**
 * View binding for fragment_music_material_view, the editors' music tab: either the "add
 * music" panel or the current music with its waveform range.
 */
public final class FragmentMusicMaterialViewBinding implements ViewBinding {
  /**
   * The root's static type is FrameLayout, matching the layout's top element. getRoot returns it
   * with that type, so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bgmusic;

  @NonNull
  public final TextView changeMusic;

  @NonNull
  public final LinearLayout hasMusicLayout;

  @NonNull
  public final MusicCutView musicCutview;

  @NonNull
  public final TextView musicTimeInfo;

  @NonNull
  public final TextView removeMusic;

  @NonNull
  public final TextView selectMusicTitle;

  @NonNull
  public final ProgressBar waveformLoading;

  private FragmentMusicMaterialViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bgmusic, @NonNull TextView changeMusic,
      @NonNull LinearLayout hasMusicLayout, @NonNull MusicCutView musicCutview,
      @NonNull TextView musicTimeInfo, @NonNull TextView removeMusic,
      @NonNull TextView selectMusicTitle, @NonNull ProgressBar waveformLoading) {
    this.rootView = rootView;
    this.bgmusic = bgmusic;
    this.changeMusic = changeMusic;
    this.hasMusicLayout = hasMusicLayout;
    this.musicCutview = musicCutview;
    this.musicTimeInfo = musicTimeInfo;
    this.removeMusic = removeMusic;
    this.selectMusicTitle = selectMusicTitle;
    this.waveformLoading = waveformLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicMaterialViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicMaterialViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params from that
    // parent. Attaching, when requested, is the separate addView step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_material_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicMaterialViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches below the root, including nested levels. A view inside bgmusic or
      // has_music_layout is therefore found the same way as a direct child.
      id = R.id.bgmusic;
      LinearLayout bgmusic = ViewBindings.findChildViewById(rootView, id);
      if (bgmusic == null) {
        break missingId;
      }

      id = R.id.change_music;
      TextView changeMusic = ViewBindings.findChildViewById(rootView, id);
      if (changeMusic == null) {
        break missingId;
      }

      id = R.id.has_music_layout;
      LinearLayout hasMusicLayout = ViewBindings.findChildViewById(rootView, id);
      if (hasMusicLayout == null) {
        break missingId;
      }

      id = R.id.music_cutview;
      // The found view is cast to MusicCutView on assignment. If the layout puts another view
      // class under this id, the call fails with a ClassCastException rather than the missing-view
      // message.
      MusicCutView musicCutview = ViewBindings.findChildViewById(rootView, id);
      if (musicCutview == null) {
        break missingId;
      }

      id = R.id.music_time_info;
      TextView musicTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (musicTimeInfo == null) {
        break missingId;
      }

      id = R.id.remove_music;
      TextView removeMusic = ViewBindings.findChildViewById(rootView, id);
      if (removeMusic == null) {
        break missingId;
      }

      id = R.id.select_music_title;
      TextView selectMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectMusicTitle == null) {
        break missingId;
      }

      id = R.id.waveform_loading;
      ProgressBar waveformLoading = ViewBindings.findChildViewById(rootView, id);
      if (waveformLoading == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is also the alphabetical order
      // of the ids checked above.
      return new FragmentMusicMaterialViewBinding((FrameLayout) rootView, bgmusic, changeMusic,
          hasMusicLayout, musicCutview, musicTimeInfo, removeMusic, selectMusicTitle,
          waveformLoading);
    }
    // id holds the first id that was not found, so the exception names exactly one view even if
    // several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
