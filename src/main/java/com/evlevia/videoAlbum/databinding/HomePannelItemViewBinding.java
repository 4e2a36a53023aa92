/*
 * Declares the data-binding type for the home_pannel_item_view layout, with four non-null view
 * fields for the title, the more text, the more icon and a RecyclerView list, filled by a concrete
 * subclass. Every static factory ends in ViewDataBinding.inflateInternal or bind with this
 * layout's resource id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevia.videoAlbum.R;

/**
 * Abstract, so callers depend on this type while HomePannelItemViewBindingImpl maps the located
 * views into these fields.
 */
public abstract class HomePannelItemViewBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView more;

    @NonNull
    public final ImageView moreTag;

    @NonNull
    public final RecyclerView pannelListView;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Receives views that a subclass has already located; _localFieldCount tells the base class
     * how many observable fields to track.
     */
    protected HomePannelItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView more, ImageView moreTag, RecyclerView pannelListView, AppCompatTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.more = more;
        this.moreTag = moreTag;
        this.pannelListView = pannelListView;
        this.title = title;
    }

    @NonNull
    public static HomePannelItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HomePannelItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this layout and returns the binding created for it, attaching
        // to root only when attachToRoot is true.
        return ViewDataBinding.<HomePannelItemViewBinding>inflateInternal(inflater, R.layout.home_pannel_item_view, root, attachToRoot, component);
    }

    @NonNull
    public static HomePannelItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HomePannelItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<HomePannelItemViewBinding>inflateInternal(inflater, R.layout.home_pannel_item_view, null, false, component);
    }

    @NonNull
    public static HomePannelItemViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HomePannelItemViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from home_pannel_item_view, since the layout id
        // passed here selects the binding class.
        return (HomePannelItemViewBinding)bind(component, view, R.layout.home_pannel_item_view);
    }
}
