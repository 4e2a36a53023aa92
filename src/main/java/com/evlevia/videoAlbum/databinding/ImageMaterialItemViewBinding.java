/*
 * Declares the data-binding type for image_material_item_view, holding as non-null fields a
 * rounded cover image, an empty-state container with its text, the parent FrameLayout, and a tag
 * icon with its tag text. The static inflate and bind overloads route through
 * ViewDataBinding.inflateInternal or bind with this layout id. The plain variants supply
 * DataBindingUtil.getDefaultComponent(), and the deprecated ones take an explicit component.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlevia.videoAlbum.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ImageMaterialItemViewBindingImpl fills these fields; callers only ever receive this abstract
 * type from the factories.
 */
public abstract class ImageMaterialItemViewBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView coverView;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final AppCompatTextView emptyViewText;

    @NonNull
    public final FrameLayout parentImageLayout;

    @NonNull
    public final ImageView tagIconView;

    @NonNull
    public final AppCompatTextView tagInfo;

    /**
     * Fields are assigned straight from the arguments, so the subclass decides which located view
     * lands in each one.
     */
    protected ImageMaterialItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RoundedImageView coverView, LinearLayout emptyView, AppCompatTextView emptyViewText,
            FrameLayout parentImageLayout, ImageView tagIconView, AppCompatTextView tagInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
        this.emptyView = emptyView;
        this.emptyViewText = emptyViewText;
        this.parentImageLayout = parentImageLayout;
        this.tagIconView = tagIconView;
        this.tagInfo = tagInfo;
    }

    @NonNull
    public static ImageMaterialItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageMaterialItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this layout and builds its binding, passing root and
        // attachToRoot through to the inflation unchanged.
        return ViewDataBinding.<ImageMaterialItemViewBinding>inflateInternal(inflater, R.layout.image_material_item_view, root, attachToRoot, component);
    }

    @NonNull
    public static ImageMaterialItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageMaterialItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the result is detached.
        return ViewDataBinding.<ImageMaterialItemViewBinding>inflateInternal(inflater, R.layout.image_material_item_view, null, false, component);
    }

    @NonNull
    public static ImageMaterialItemViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageMaterialItemViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The returned object is cast, so view must come from image_material_item_view.
        return (ImageMaterialItemViewBinding)bind(component, view, R.layout.image_material_item_view);
    }
}
