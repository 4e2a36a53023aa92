/*
 * Binds a RelativeLayout page of four views: a RecyclerView inside a SmartRefreshLayout, plus a
 * network-error panel and its retry text. inflate yields the root detached and passes it to bind,
 * which looks up the ids in alphabetical order. bind builds the binding only when all four are
 * found and otherwise throws, naming the first missing id. The binding keeps only these
 * references.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for fragment_home_tab_refreshable, a home category grid with refresh and paging.
 * Same ids as fragment_short_video_list_view.
 */
public final class FragmentHomeTabRefreshableBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout networkErrorLayout;

  /**
   * SmartRefreshLayout from the scwang library; bind throws ClassCastException if the view with
   * this id inflates as another type.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView refreshPage;

  private FragmentHomeTabRefreshableBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView listView, @NonNull LinearLayout networkErrorLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull AppCompatTextView refreshPage) {
    this.rootView = rootView;
    this.listView = listView;
    this.networkErrorLayout = networkErrorLayout;
    this.refreshLayout = refreshLayout;
    this.refreshPage = refreshPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTabRefreshableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTabRefreshableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives this layout's root; a fragment can pass its container for
    // LayoutParams with attachToParent false.
    View root = inflater.inflate(R.layout.fragment_home_tab_refreshable, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTabRefreshableBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, it names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.list_view;
      // Searches the root's descendants only and returns null when the id is absent.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.network_error_layout;
      LinearLayout networkErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorLayout == null) {
        break missingId;
      }

      // This resource id is spelled refreshLayout, unlike the snake_case ids around it, so it is
      // referenced as R.id.refreshLayout.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_page;
      AppCompatTextView refreshPage = ViewBindings.findChildViewById(rootView, id);
      if (refreshPage == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentHomeTabRefreshableBinding((RelativeLayout) rootView, listView,
          networkErrorLayout, refreshLayout, refreshPage);
    }
    // Only the first gap in the order list_view, network_error_layout, refreshLayout, refresh_page
    // is named; later ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
