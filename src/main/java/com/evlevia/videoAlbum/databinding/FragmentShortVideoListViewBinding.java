/*
 * Binds the fragment_short_video_list_view layout, whose root must be a RelativeLayout, to typed
 * fields for its RecyclerView, SmartRefreshLayout, error panel and refresh text. Both inflate
 * overloads create the view tree and always pass it through bind. bind looks up the four required
 * children and throws if any is absent, so an instance never holds a null view.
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

public final class FragmentShortVideoListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout networkErrorLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView refreshPage;

  /**
   * Private, so the only way in is bind, after every lookup has succeeded.
   */
  private FragmentShortVideoListViewBinding(@NonNull RelativeLayout rootView,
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
    // Returns the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentShortVideoListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's XML layout params are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortVideoListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout params resolve against parent while attaching
    // stays a separate step; with true, LayoutInflater would return parent instead of the new
    // root.
    View root = inflater.inflate(R.layout.fragment_short_video_list_view, parent, false);
    // When attachToParent is true, parent must not be null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortVideoListViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the first view that was not
      // found. The checks run in this order, so if list_view and refresh_page are both missing,
      // only list_view is reported.
      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.network_error_layout;
      LinearLayout networkErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorLayout == null) {
        break missingId;
      }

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

      // Throws ClassCastException if rootView is not a RelativeLayout, even when every child was
      // found.
      return new FragmentShortVideoListViewBinding((RelativeLayout) rootView, listView,
          networkErrorLayout, refreshLayout, refreshPage);
    }
    // Reached only through a break; getResourceName turns the int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
