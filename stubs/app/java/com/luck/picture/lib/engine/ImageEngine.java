// Stand-in for the album picker's (PictureSelector fork) image loader hook.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {

    /** Loads a grid thumbnail of url (a path or content:// Uri) into imageView. */
    void loadGridImage(Context context, String url, ImageView imageView);
}
