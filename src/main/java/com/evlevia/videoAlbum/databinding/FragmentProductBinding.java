/*
 * Binds fragment_product: a LinearLayout root holding the product list, its empty-state panel and
 * two text actions, all kept in final fields. inflate builds the tree and delegates to bind. bind
 * looks up the four children in alphabetical id order and only constructs the holder once all four
 * are found. Whether the list or the empty panel is shown is not decided here.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

/**
 * View binding for fragment_product, the "my works" tab.
 */
public final class FragmentProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editProduct;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView makeNow;

  @NonNull
  public final RecyclerView productListView;

  private FragmentProductBinding(@NonNull LinearLayout rootView, @NonNull TextView editProduct,
      @NonNull LinearLayout emptyView, @NonNull TextView makeNow,
      @NonNull RecyclerView productListView) {
    this.rootView = rootView;
    this.editProduct = editProduct;
    this.emptyView = emptyView;
    this.makeNow = makeNow;
    this.productListView = productListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root joins it through the addView below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first failed lookup breaks out of the labeled block. The ids checked after it are
      // never searched.
      id = R.id.edit_product;
      TextView editProduct = ViewBindings.findChildViewById(rootView, id);
      if (editProduct == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.make_now;
      TextView makeNow = ViewBindings.findChildViewById(rootView, id);
      if (makeNow == null) {
        break missingId;
      }

      id = R.id.product_list_view;
      RecyclerView productListView = ViewBindings.findChildViewById(rootView, id);
      if (productListView == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top element to be a LinearLayout. Otherwise the
      // cast throws even when all four children were found.
      return new FragmentProductBinding((LinearLayout) rootView, editProduct, emptyView, makeNow,
          productListView);
    }
    // Builds the message from the resource name of the id that failed, for example the name for
    // empty_view if only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
