/*
 * Binds the guide_page_2_fragment layout, exposing only its next button and VideoSurfaceView as
 * non-null typed fields. Both inflate overloads end in bind, which checks the two ids in order and
 * builds the object only if both resolve. Otherwise bind throws a NullPointerException naming the
 * first absent id.
 */
package com.evlevia.videoAlbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlevia.videoAlbum.R;
import com.pelrenor.view.VideoSurfaceView;

/**
 * View binding for the second guide page.
 */
public final class GuidePage2FragmentBinding implements ViewBinding {

    /** Root view returned by this binding implementation. */
    @NonNull
    private final FrameLayout rootView;

    /** Primary guide action. */
    @NonNull
    public final TextView nextBtn;

    /** Video player for the second guide page. */
    @NonNull
    public final VideoSurfaceView videoPlayerView;

    /**
     * Reached only from bind, once both views have been found.
     */
    private GuidePage2FragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView nextBtn,
            @NonNull VideoSurfaceView videoPlayerView) {
        this.rootView = rootView;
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
    public static GuidePage2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates this layout with an optional parent view.
     */
    @NonNull
    public static GuidePage2FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, so it returns this page's FrameLayout root; a given parent
        // supplies only layout params until the optional addView below, which requires that parent
        // to be non-null.
        View root = inflater.inflate(R.layout.guide_page_2_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated root view to this layout wrapper.
     */
    @NonNull
    public static GuidePage2FragmentBinding bind(@NonNull View rootView) {
        @Nullable
        TextView nextBtn;
        @Nullable
        VideoSurfaceView videoPlayerView;

        int id;
        // If next_btn is missing, the block breaks at once, so video_player_view is not searched
        // and the message reports next_btn.
        missingId:
        {
            nextBtn = ViewBindings.findChildViewById(rootView, R.id.next_btn);
            if (nextBtn == null) {
                id = R.id.next_btn;
                break missingId;
            }
            videoPlayerView = ViewBindings.findChildViewById(rootView, R.id.video_player_view);
            if (videoPlayerView == null) {
                id = R.id.video_player_view;
                break missingId;
            }
            // Casting the root to FrameLayout requires that root type in the layout; otherwise
            // ClassCastException is thrown instead of the missing-id error.
            return new GuidePage2FragmentBinding((FrameLayout) rootView, nextBtn, videoPlayerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
