// Stand-in for GSYVideoPlayer's GSYVideoType: how every player view fits the video into itself.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** The whole video inside the view, keeping its aspect. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** The view filled, keeping the aspect and cropping the overflow. */
    public static final int SCREEN_TYPE_FULL = 4;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int type) {
        sShowType = type;
    }
}
