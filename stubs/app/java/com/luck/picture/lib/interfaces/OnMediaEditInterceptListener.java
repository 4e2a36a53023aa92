// Stand-in for the album picker's (PictureSelector fork) hook that takes over the album's edit action.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnMediaEditInterceptListener {

    /** Starts an editor from the album's fragment; its answer comes back there under requestCode. */
    void onStartMediaEdit(Fragment fragment, LocalMedia currentLocalMedia, int requestCode);
}
