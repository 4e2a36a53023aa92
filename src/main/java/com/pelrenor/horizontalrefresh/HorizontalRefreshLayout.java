package com.pelrenor.horizontalrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The horizontal list's container in activity_short_video_layout; it holds the list as it is.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    public HorizontalRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
