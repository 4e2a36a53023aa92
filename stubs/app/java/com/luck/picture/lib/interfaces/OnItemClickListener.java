// Stand-in for the album picker's (PictureSelector) list item click listener, which the app's lists reuse.
package com.luck.picture.lib.interfaces;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
