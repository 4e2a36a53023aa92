/*
 * Holds typed references to the children of a layout whose root is a LinearLayout: two buttons, a
 * text field and a spinner. Both inflate overloads inflate the layout detached, add it to the
 * parent only when asked, and pass the root to bind. bind finds each child by id and either builds
 * the binding or throws. The constructor is private, so bind is the only way an instance is made,
 * and every field is set once one exists.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

/**
 * {@code file_save} 布局对应的 ViewBinding 封装。
 */
public final class FileSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText filename;

  @NonNull
  public final Spinner ringtoneType;

  @NonNull
  public final Button save;

  private FileSaveBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull EditText filename, @NonNull Spinner ringtoneType, @NonNull Button save) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.filename = filename;
    this.ringtoneType = ringtoneType;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false and addView attaches afterwards, so bind receives the new
    // root rather than the parent. When attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.file_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileSaveBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out of this labeled block, so the code after the block runs
    // only on failure.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.filename;
      EditText filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.ringtone_type;
      Spinner ringtoneType = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneType == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new FileSaveBinding((LinearLayout) rootView, cancel, filename, ringtoneType, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
