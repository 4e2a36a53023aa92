/*
 * Gives typed, non-null access to the guide_page_3_fragment layout: a bottom control row, a
 * comment carousel made of a container, a page indicator and a PagerRecyclerView, two statistic
 * text views, the next button and a VideoSurfaceView. The inflate overloads inflate the layout
 * without attaching it, optionally add it to the parent, and hand the root to bind. bind resolves
 * all eight ids in a fixed order and only then constructs the binding, so callers never see a
 * partly filled instance. The first missing id produces a NullPointerException carrying its
 * resource name.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;
import com.pelrenor.view.PagerRecyclerView;
import com.pelrenor.view.VideoSurfaceView;

/**
 * View binding for the third guide page.
 */
public final class GuidePage3FragmentBinding implements ViewBinding {

    /** Root view returned by this binding implementation. */
    @NonNull
    private final FrameLayout rootView;

    /** Bottom control container. */
    @NonNull
    public final LinearLayout bottomControlView;

    /** Container for the comment carousel. */
    @NonNull
    public final LinearLayout commentCarouselContainer;

    /** Page indicator row for the comment carousel. */
    @NonNull
    public final LinearLayout commentPageIndicator;

    /** Paged RecyclerView used by the comment carousel. */
    @NonNull
    public final PagerRecyclerView commentRecyclerView;

    /** Guide statistic text for the million figure. */
    @NonNull
    public final AppCompatTextView guideStatMillionText;

    /** Guide statistic text for user messages. */
    @NonNull
    public final TextView guideStatUserMsgText;

    /** Primary guide action. */
    @NonNull
    public final TextView nextBtn;

    /** Video player for the third guide page. */
    @NonNull
    public final VideoSurfaceView videoPlayerView;

    /**
     * The private constructor is reachable only through bind, which guarantees that all eight view
     * arguments are non-null.
     */
    private GuidePage3FragmentBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout bottomControlView, @NonNull LinearLayout commentCarouselContainer,
            @NonNull LinearLayout commentPageIndicator, @NonNull PagerRecyclerView commentRecyclerView,
            @NonNull AppCompatTextView guideStatMillionText, @NonNull TextView guideStatUserMsgText,
            @NonNull TextView nextBtn, @NonNull VideoSurfaceView videoPlayerView) {
        this.rootView = rootView;
        this.bottomControlView = bottomControlView;
        this.commentCarouselContainer = commentCarouselContainer;
        this.commentPageIndicator = commentPageIndicator;
        this.commentRecyclerView = commentRecyclerView;
        this.guideStatMillionText = guideStatMillionText;
        this.guideStatUserMsgText = guideStatUserMsgText;
        this.nextBtn = nextBtn;
        this.videoPlayerView = videoPlayerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates this layout without attaching it to a parent view.
     */
    @NonNull
    public static GuidePage3FragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the caller owns placement of the returned
        // root.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates this layout with an optional parent view.
     */
    @NonNull
    public static GuidePage3FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here, so the inflater hands back the layout's own root, which
        // bind needs; the parent, if any, only lends layout params.
        View root = inflater.inflate(R.layout.guide_page_3_fragment, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated root view to this layout wrapper.
     */
    @NonNull
    public static GuidePage3FragmentBinding bind(@NonNull View rootView) {
        @Nullable
        LinearLayout bottomControlView;
        @Nullable
        LinearLayout commentCarouselContainer;
        @Nullable
        LinearLayout commentPageIndicator;
        @Nullable
        PagerRecyclerView commentRecyclerView;
        @Nullable
        AppCompatTextView guideStatMillionText;
        @Nullable
        TextView guideStatUserMsgText;
        @Nullable
        TextView nextBtn;
        @Nullable
        VideoSurfaceView videoPlayerView;

        int id;
        // Every lookup stores the failing id and leaves the block, skipping the constructor call
        // and landing on the shared throw; the block ends in a return, so the throw runs only
        // after a break.
        missingId:
        {
            bottomControlView = ViewBindings.findChildViewById(rootView, R.id.bottom_control_view);
            if (bottomControlView == null) {
                id = R.id.bottom_control_view;
                break missingId;
            }
            commentCarouselContainer = ViewBindings.findChildViewById(rootView, R.id.comment_carousel_container);
            if (commentCarouselContainer == null) {
                id = R.id.comment_carousel_container;
                break missingId;
            }
            commentPageIndicator = ViewBindings.findChildViewById(rootView, R.id.comment_page_indicator);
            if (commentPageIndicator == null) {
                id = R.id.comment_page_indicator;
                break missingId;
            }
            commentRecyclerView = ViewBindings.findChildViewById(rootView, R.id.comment_recycler_view);
            if (commentRecyclerView == null) {
                id = R.id.comment_recycler_view;
                break missingId;
            }
            // This variable is typed AppCompatTextView, so the view with this id must be that
            // class or a subclass; any other view type under the same id fails the assignment with
            // ClassCastException.
            guideStatMillionText = ViewBindings.findChildViewById(rootView, R.id.guide_stat_million_text);
            if (guideStatMillionText == null) {
                id = R.id.guide_stat_million_text;
                break missingId;
            }
            guideStatUserMsgText = ViewBindings.findChildViewById(rootView, R.id.guide_stat_user_msg_text);
            if (guideStatUserMsgText == null) {
                id = R.id.guide_stat_user_msg_text;
                break missingId;
            }
            nextBtn = ViewBindings.findChildViewById(rootView, R.id.next_btn);
            if (nextBtn == null) {
                id = R.id.next_btn;
                break missingId;
            }
            // If only video_player_view is missing, the first seven lookups succeed and the
            // exception still fires, naming video_player_view, so a partly matching layout yields
            // no binding.
            videoPlayerView = ViewBindings.findChildViewById(rootView, R.id.video_player_view);
            if (videoPlayerView == null) {
                id = R.id.video_player_view;
                break missingId;
            }
            // The root is cast to FrameLayout, so the layout's root must be of that type.
            return new GuidePage3FragmentBinding((FrameLayout) rootView, bottomControlView,
                    commentCarouselContainer, commentPageIndicator, commentRecyclerView, guideStatMillionText,
                    guideStatUserMsgText, nextBtn, videoPlayerView);
        }
        // getResourceName turns the stored integer id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
