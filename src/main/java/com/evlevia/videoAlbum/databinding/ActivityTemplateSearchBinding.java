/*
 * View binding for the activity_template_search layout, whose root is a LinearLayout. Both inflate
 * overloads inflate without attaching, optionally add the view to the parent, and finish in bind.
 * bind looks up each required child by id in a fixed order inside a labeled block. The first
 * lookup that returns null breaks out with id still holding that view's id, and the method throws
 * a NullPointerException that names the resource. When all are found, it casts the root and passes
 * the twelve child views to the private constructor, which stores them in public final fields.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.evlevia.videoAlbum.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityTemplateSearchBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, so callers receive the root already typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView browseScroll;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final FrameLayout btnClearHistory;

  @NonNull
  public final ImageView btnClearQuery;

  @NonNull
  public final LinearLayout emptyResultBlock;

  @NonNull
  public final FlexboxLayout historyFlex;

  @NonNull
  public final LinearLayout historyHeaderRow;

  @NonNull
  public final RecyclerView hotRecycler;

  @NonNull
  public final TextView hotSectionTitle;

  @NonNull
  public final RecyclerView resultsRecycler;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final SmartRefreshLayout searchRefreshLayout;

  /**
   * Private, so every instance comes from bind, which has already confirmed that each view exists.
   */
  private ActivityTemplateSearchBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView browseScroll, @NonNull TextView btnCancel,
      @NonNull FrameLayout btnClearHistory, @NonNull ImageView btnClearQuery,
      @NonNull LinearLayout emptyResultBlock, @NonNull FlexboxLayout historyFlex,
      @NonNull LinearLayout historyHeaderRow, @NonNull RecyclerView hotRecycler,
      @NonNull TextView hotSectionTitle, @NonNull RecyclerView resultsRecycler,
      @NonNull EditText searchEdit, @NonNull SmartRefreshLayout searchRefreshLayout) {
    this.rootView = rootView;
    this.browseScroll = browseScroll;
    this.btnCancel = btnCancel;
    this.btnClearHistory = btnClearHistory;
    this.btnClearQuery = btnClearQuery;
    this.emptyResultBlock = emptyResultBlock;
    this.historyFlex = historyFlex;
    this.historyHeaderRow = historyHeaderRow;
    this.hotRecycler = hotRecycler;
    this.hotSectionTitle = hotSectionTitle;
    this.resultsRecycler = resultsRecycler;
    this.searchEdit = searchEdit;
    this.searchRefreshLayout = searchRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root's layout parameters are not resolved, and the caller
    // adds the view itself, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout parameters
    // from it without adding the view. That way root is the layout's own root, not the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.activity_template_search, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before it searches, so a break leaves id naming the first view that was
    // not found; views after it are never checked.
    missingId: {
      id = R.id.browse_scroll;
      // findChildViewById searches the views below rootView for the id, not rootView itself.
      NestedScrollView browseScroll = ViewBindings.findChildViewById(rootView, id);
      if (browseScroll == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear_history;
      FrameLayout btnClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClearHistory == null) {
        break missingId;
      }

      id = R.id.btn_clear_query;
      ImageView btnClearQuery = ViewBindings.findChildViewById(rootView, id);
      if (btnClearQuery == null) {
        break missingId;
      }

      id = R.id.empty_result_block;
      LinearLayout emptyResultBlock = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultBlock == null) {
        break missingId;
      }

      id = R.id.history_flex;
      FlexboxLayout historyFlex = ViewBindings.findChildViewById(rootView, id);
      if (historyFlex == null) {
        break missingId;
      }

      id = R.id.history_header_row;
      LinearLayout historyHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (historyHeaderRow == null) {
        break missingId;
      }

      id = R.id.hot_recycler;
      RecyclerView hotRecycler = ViewBindings.findChildViewById(rootView, id);
      if (hotRecycler == null) {
        break missingId;
      }

      id = R.id.hot_section_title;
      TextView hotSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotSectionTitle == null) {
        break missingId;
      }

      id = R.id.results_recycler;
      RecyclerView resultsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (resultsRecycler == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_refresh_layout;
      SmartRefreshLayout searchRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, as happens when bind
      // receives the root of another layout.
      return new ActivityTemplateSearchBinding((LinearLayout) rootView, browseScroll, btnCancel,
          btnClearHistory, btnClearQuery, emptyResultBlock, historyFlex, historyHeaderRow,
          hotRecycler, hotSectionTitle, resultsRecycler, searchEdit, searchRefreshLayout);
    }
    // Example: if search_edit is absent, id equals R.id.search_edit, and getResourceName returns
    // the full name ending in id/search_edit, so the message points at the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
