/*
 * Holds typed references to the children of a layout whose root is a LinearLayout: four
 * AppCompatTextViews, a FrameLayout and a NeedScrollRecyclerView. The inflate overloads inflate
 * the layout detached, add it to the parent only when asked, and finish in bind. bind resolves the
 * six children by id, one after another, and either returns a new instance or throws, naming the
 * first id that is absent. Callers read the final public fields directly, and getRoot returns the
 * root view.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;
import com.pelrenor.view.NeedScrollRecyclerView;

/**
 * {@code fragment_free_scene_material} 布局对应的 ViewBinding 封装。
 */
public final class FragmentFreeSceneMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView copyView;

  @NonNull
  public final AppCompatTextView deleteView;

  @NonNull
  public final AppCompatTextView exchangeView;

  @NonNull
  public final FrameLayout materialContainer;

  @NonNull
  public final NeedScrollRecyclerView sceneList;

  @NonNull
  public final AppCompatTextView sortView;

  private FragmentFreeSceneMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView copyView, @NonNull AppCompatTextView deleteView,
      @NonNull AppCompatTextView exchangeView, @NonNull FrameLayout materialContainer,
      @NonNull NeedScrollRecyclerView sceneList, @NonNull AppCompatTextView sortView) {
    this.rootView = rootView;
    this.copyView = copyView;
    this.deleteView = deleteView;
    this.exchangeView = exchangeView;
    this.materialContainer = materialContainer;
    this.sceneList = sceneList;
    this.sortView = sortView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeSceneMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeSceneMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root gets layout params from it, while attaching is left
    // to addView below.
    View root = inflater.inflate(R.layout.fragment_free_scene_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeSceneMaterialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Leaving this block by break means a lookup failed, and id then holds that lookup's id.
    missingId: {
      id = R.id.copy_view;
      AppCompatTextView copyView = ViewBindings.findChildViewById(rootView, id);
      if (copyView == null) {
        break missingId;
      }

      id = R.id.delete_view;
      AppCompatTextView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.exchange_view;
      AppCompatTextView exchangeView = ViewBindings.findChildViewById(rootView, id);
      if (exchangeView == null) {
        break missingId;
      }

      id = R.id.material_container;
      FrameLayout materialContainer = ViewBindings.findChildViewById(rootView, id);
      if (materialContainer == null) {
        break missingId;
      }

      id = R.id.scene_list;
      NeedScrollRecyclerView sceneList = ViewBindings.findChildViewById(rootView, id);
      if (sceneList == null) {
        break missingId;
      }

      id = R.id.sort_view;
      AppCompatTextView sortView = ViewBindings.findChildViewById(rootView, id);
      if (sortView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast requires the root to be a
      // LinearLayout.
      return new FragmentFreeSceneMaterialBinding((LinearLayout) rootView, copyView, deleteView,
          exchangeView, materialContainer, sceneList, sortView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so a layout lacking any of these
    // ids fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
