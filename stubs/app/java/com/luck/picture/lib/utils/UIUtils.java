// Stand-in for the album picker's (PictureSelector fork) size helper.
package com.luck.picture.lib.utils;

import android.content.Context;

public final class UIUtils {

    private UIUtils() {
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
