/*
 * Binds the fragment_split_model_list_view layout: a LinearLayout root holding a RecyclerView, a
 * NeedScrollRecyclerView and four text views for copy, delete, exchange and sort. inflate always
 * goes through bind, which requires all six children and stops at the first one it cannot find.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;
import com.pelrenor.view.NeedScrollRecyclerView;

public final class FragmentSplitModelListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * contentView and listView are separate lists found under different ids; only listView has the
   * NeedScrollRecyclerView type.
   */
  @NonNull
  public final RecyclerView contentView;

  @NonNull
  public final AppCompatTextView copyView;

  @NonNull
  public final AppCompatTextView deleteView;

  @NonNull
  public final AppCompatTextView exchangeView;

  @NonNull
  public final NeedScrollRecyclerView listView;

  @NonNull
  public final AppCompatTextView sortView;

  /**
   * Private, so instances exist only after bind has found all six views.
   */
  private FragmentSplitModelListViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contentView, @NonNull AppCompatTextView copyView,
      @NonNull AppCompatTextView deleteView, @NonNull AppCompatTextView exchangeView,
      @NonNull NeedScrollRecyclerView listView, @NonNull AppCompatTextView sortView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.copyView = copyView;
    this.deleteView = deleteView;
    this.exchangeView = exchangeView;
    this.listView = listView;
    this.sortView = sortView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplitModelListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplitModelListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the new root, which bind then
    // checks; attaching happens below.
    View root = inflater.inflate(R.layout.fragment_split_model_list_view, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplitModelListViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in field order. If copy_view and sort_view were both absent, id would hold
      // copy_view at the break, and only that name would be reported.
      id = R.id.content_view;
      RecyclerView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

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

      id = R.id.list_view;
      // findChildViewById is generic, so a view with this id that is not a NeedScrollRecyclerView
      // fails here with ClassCastException rather than with the missing-view error.
      NeedScrollRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.sort_view;
      AppCompatTextView sortView = ViewBindings.findChildViewById(rootView, id);
      if (sortView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentSplitModelListViewBinding((LinearLayout) rootView, contentView, copyView,
          deleteView, exchangeView, listView, sortView);
    }
    // Turns the int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
