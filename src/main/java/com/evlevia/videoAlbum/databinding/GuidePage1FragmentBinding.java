/*
 * Gives typed access to the guide_page_1_fragment layout: the next button, the privacy and usage
 * text views, and a VideoSurfaceView. inflate routes to bind, which looks up the four ids in a
 * fixed order and constructs the binding only when all of them exist. Every public field is
 * therefore non-null once an instance is returned. bind casts the root to FrameLayout, so the
 * layout must use that type as its root.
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
 * View binding for the first guide page.
 */
public final class GuidePage1FragmentBinding implements ViewBinding {

    /** Root view returned by this binding implementation. */
    @NonNull
    private final FrameLayout rootView;

    /** Primary guide action. */
    @NonNull
    public final TextView nextBtn;

    /** Privacy description text. */
    @NonNull
    public final TextView privacyInfo;

    /** User guide text. */
    @NonNull
    public final TextView useInfo;

    /** Video player for the first guide page. */
    @NonNull
    public final VideoSurfaceView videoPlayerView;

    /**
     * Called only from bind, after every lookup has succeeded.
     */
    private GuidePage1FragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView nextBtn,
            @NonNull TextView privacyInfo, @NonNull TextView useInfo,
            @NonNull VideoSurfaceView videoPlayerView) {
        this.rootView = rootView;
        this.nextBtn = nextBtn;
        this.privacyInfo = privacyInfo;
        this.useInfo = useInfo;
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
    public static GuidePage1FragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached and carries no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates this layout with an optional parent view.
     */
    @NonNull
    public static GuidePage1FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when a parent is given, so the inflater returns the page's
        // own FrameLayout; the parent is used here only for layout params.
        View root = inflater.inflate(R.layout.guide_page_1_fragment, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this addView call fails.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an inflated root view to this layout wrapper.
     */
    @NonNull
    public static GuidePage1FragmentBinding bind(@NonNull View rootView) {
        @Nullable
        TextView nextBtn;
        @Nullable
        TextView privacyInfo;
        @Nullable
        TextView useInfo;
        @Nullable
        VideoSurfaceView videoPlayerView;

        int id;
        // Each failed lookup stores its id and breaks past the return to the shared throw. For
        // example, if use_info is absent but next_btn and privacy_info exist, the message names
        // use_info and video_player_view is never looked up.
        missingId:
        {
            nextBtn = ViewBindings.findChildViewById(rootView, R.id.next_btn);
            if (nextBtn == null) {
                id = R.id.next_btn;
                break missingId;
            }
            privacyInfo = ViewBindings.findChildViewById(rootView, R.id.privacy_info);
            if (privacyInfo == null) {
                id = R.id.privacy_info;
                break missingId;
            }
            useInfo = ViewBindings.findChildViewById(rootView, R.id.use_info);
            if (useInfo == null) {
                id = R.id.use_info;
                break missingId;
            }
            videoPlayerView = ViewBindings.findChildViewById(rootView, R.id.video_player_view);
            if (videoPlayerView == null) {
                id = R.id.video_player_view;
                break missingId;
            }
            return new GuidePage1FragmentBinding((FrameLayout) rootView, nextBtn, privacyInfo, useInfo,
                    videoPlayerView);
        }
        // The resource name is in package:type/entry form, so the error names the id instead of
        // its integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
