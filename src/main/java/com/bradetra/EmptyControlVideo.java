/*
 * A GSY video player view with the gesture controls switched off: drags on the surface end with no
 * seek, volume or brightness change, and double taps do nothing. Before the player enters
 * fullscreen, or returns from it to the normal view, it sets the surface-texture listener to null
 * on the TextureView of the view being left. After that, the old TextureView no longer sends
 * callbacks. The layout comes from R.layout.empty_control_video.
 */
package com.bradetra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.videoAlbum.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {


    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    //大小屏幕滑动触摸效果
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // The base logic runs first, then all three gesture flags are cleared, so the drag it just
        // classified ends with no seek, volume or brightness change.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    //播放时双击屏幕暂停效果
    @Override
    protected void touchDoubleUp(MotionEvent e) {
        //不需要
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Only direct children of mTextureViewContainer are checked, and only the first
        // TextureView found is cleared. Nested views are handled by clearTextureViewListeners.
        if (mTextureViewContainer != null) {
            for (int i = 0; i < mTextureViewContainer.getChildCount(); i++) {
                View child = mTextureViewContainer.getChildAt(i);
                if (child instanceof TextureView) {
                    ((TextureView) child).setSurfaceTextureListener(null);
                    break;
                }
            }
        }
        return super.startWindowFullscreen(context, actionBar, statusBar);
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        clearTextureViewListeners(oldF);
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    /**
     * Depth-first walk over the view tree that nulls the listener on every TextureView it reaches.
     * A null view or a plain non-group view just returns.
     */
    private void clearTextureViewListeners(View view) {
        if (view instanceof TextureView) {
            ((TextureView) view).setSurfaceTextureListener(null);
            return;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            clearTextureViewListeners(group.getChildAt(i));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }
}
