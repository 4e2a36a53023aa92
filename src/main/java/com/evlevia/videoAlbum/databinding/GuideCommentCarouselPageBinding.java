/*
 * Wraps the inflated guide_comment_carousel_page layout so callers reach its two comment cards,
 * each card's title, body and metadata text views, and the divider through typed final fields
 * instead of repeated lookups. Both inflate overloads end in bind, which looks up every child id
 * in a fixed order and calls the private constructor only after all of them are found. A binding
 * object therefore never exists with a missing view. If any listed id is absent from the layout,
 * bind throws a NullPointerException naming the first one it could not find, and returns no
 * partial binding.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;

/**
 * View binding for the guide comment carousel page.
 */
public final class GuideCommentCarouselPageBinding implements ViewBinding {

    /** Root view returned by this binding implementation. */
    @NonNull
    private final LinearLayout rootView;

    /** First carousel comment card. */
    @NonNull
    public final LinearLayout blockFirst;

    /** Second carousel comment card. */
    @NonNull
    public final LinearLayout blockSecond;

    /** Body text of the first carousel comment. */
    @NonNull
    public final TextView bodyFirst;

    /** Body text of the second carousel comment. */
    @NonNull
    public final TextView bodySecond;

    /** Comment divider view. */
    @NonNull
    public final View commentDivider;

    /** Metadata text of the first carousel comment. */
    @NonNull
    public final TextView metaFirst;

    /** Metadata text of the second carousel comment. */
    @NonNull
    public final TextView metaSecond;

    /** Title text of the first carousel comment. */
    @NonNull
    public final TextView titleFirst;

    /** Title text of the second carousel comment. */
    @NonNull
    public final TextView titleSecond;

    private GuideCommentCarouselPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout blockFirst,
            @NonNull LinearLayout blockSecond, @NonNull TextView bodyFirst, @NonNull TextView bodySecond,
            @NonNull View commentDivider, @NonNull TextView metaFirst, @NonNull TextView metaSecond,
            @NonNull TextView titleFirst, @NonNull TextView titleSecond) {
        this.rootView = rootView;
        this.blockFirst = blockFirst;
        this.blockSecond = blockSecond;
        this.bodyFirst = bodyFirst;
        this.bodySecond = bodySecond;
        this.commentDivider = commentDivider;
        this.metaFirst = metaFirst;
        this.metaSecond = metaSecond;
        this.titleFirst = titleFirst;
        this.titleSecond = titleSecond;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind received, unchanged.
        return rootView;
    }

    /**
     * Inflates this layout without attaching it to a parent view.
     */
    @NonNull
    public static GuideCommentCarouselPageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root gets no layout params from a
        // parent and is not added anywhere, so the caller must place it.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates this layout with an optional parent view.
     */
    @NonNull
    public static GuideCommentCarouselPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent; a given parent still supplies layout params for that root.
        View root = inflater.inflate(R.layout.guide_comment_carousel_page, parent, false);
        if (attachToParent) {
            // Attaching after inflation needs a non-null parent, because addView is called on it
            // directly when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated root view to this layout wrapper.
     */
    @NonNull
    public static GuideCommentCarouselPageBinding bind(@NonNull View rootView) {
        @Nullable
        LinearLayout blockFirst;
        @Nullable
        LinearLayout blockSecond;
        @Nullable
        TextView bodyFirst;
        @Nullable
        TextView bodySecond;
        @Nullable
        View commentDivider;
        @Nullable
        TextView metaFirst;
        @Nullable
        TextView metaSecond;
        @Nullable
        TextView titleFirst;
        @Nullable
        TextView titleSecond;

        int id;
        // The labeled block lets each failed lookup record its id and break out past the
        // constructor call, so all nine checks share the single throw below; getting to the return
        // means every view was found.
        missingId:
        {
            // Lookups run in declaration order and stop at the first null; if both block_first and
            // title_second are absent, the exception names block_first only.
            blockFirst = ViewBindings.findChildViewById(rootView, R.id.block_first);
            if (blockFirst == null) {
                id = R.id.block_first;
                break missingId;
            }
            blockSecond = ViewBindings.findChildViewById(rootView, R.id.block_second);
            if (blockSecond == null) {
                id = R.id.block_second;
                break missingId;
            }
            bodyFirst = ViewBindings.findChildViewById(rootView, R.id.body_first);
            if (bodyFirst == null) {
                id = R.id.body_first;
                break missingId;
            }
            bodySecond = ViewBindings.findChildViewById(rootView, R.id.body_second);
            if (bodySecond == null) {
                id = R.id.body_second;
                break missingId;
            }
            commentDivider = ViewBindings.findChildViewById(rootView, R.id.comment_divider);
            if (commentDivider == null) {
                id = R.id.comment_divider;
                break missingId;
            }
            metaFirst = ViewBindings.findChildViewById(rootView, R.id.meta_first);
            if (metaFirst == null) {
                id = R.id.meta_first;
                break missingId;
            }
            metaSecond = ViewBindings.findChildViewById(rootView, R.id.meta_second);
            if (metaSecond == null) {
                id = R.id.meta_second;
                break missingId;
            }
            titleFirst = ViewBindings.findChildViewById(rootView, R.id.title_first);
            if (titleFirst == null) {
                id = R.id.title_first;
                break missingId;
            }
            titleSecond = ViewBindings.findChildViewById(rootView, R.id.title_second);
            if (titleSecond == null) {
                id = R.id.title_second;
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here even when all ids were found.
            return new GuideCommentCarouselPageBinding((LinearLayout) rootView, blockFirst, blockSecond,
                    bodyFirst, bodySecond, commentDivider, metaFirst, metaSecond, titleFirst, titleSecond);
        }
        // getResourceName gives the full package:type/entry name, so the message identifies the id
        // rather than printing its raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
