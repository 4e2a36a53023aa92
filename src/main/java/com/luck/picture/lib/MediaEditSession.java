/*
 * Captures the static media-edit listener from PictureSelectionConfig when the session is created,
 * and later forwards an edit request to it, reporting whether a listener was there to receive it.
 */
package com.luck.picture.lib;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener;

final class MediaEditSession {

    private final OnMediaEditInterceptListener listener;

    private MediaEditSession(OnMediaEditInterceptListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the static field once, so later changes to the config do not affect this session.
     */
    static MediaEditSession capture() {
        return new MediaEditSession(PictureSelectionConfig.onEditMediaEventListener);
    }

    boolean start(Fragment fragment, LocalMedia beforeEditMedia, int requestCode) {
        if (listener == null) {
            return false;
        }

        listener.onStartMediaEdit(fragment, beforeEditMedia, requestCode);
        return true;
    }
}
