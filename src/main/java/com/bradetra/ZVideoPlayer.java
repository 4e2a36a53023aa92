/*
 * Extends the GSY standard player with its own layout, a Glide-loaded cover frame and a small
 * playButtonState icon that pauses or resumes playback. A static initialiser points GSY's global
 * PlayerFactory at SerialSystemPlayerManager when this class loads. Each base-class UI state
 * change is followed by setUI, which outside fullscreen hides the top and bottom bars and always
 * re-syncs the small icon to mCurrentState. A tap on that icon and a double tap on the video both
 * pause when playing and resume otherwise. On fullscreen entry or exit, SurfaceTexture listeners
 * on the view being left are cleared, and the stored cover is loaded again on the fullscreen copy.
 */
package com.bradetra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlevia.videoAlbum.R;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import moe.codeest.enviews.ENPlayView;

/**
 * 播放器
 */

public class ZVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView mCoverImage;
    /**
     * The last cover URL and fallback resource are kept for the fullscreen copy; null means
     * nothing is loaded there.
     */
    private String mCoverOriginUrl;
    private int mDefaultRes;
    /**
     * Several places set this icon: the click handler, touchDoubleUp, updateStartImage and setUI.
     * setUI's choice, read from mCurrentState, is applied on each changeUiTo* call.
     */
    private ImageView playButtonState;

    static {
        // The app's players play through the serialised MediaPlayer manager.
        PlayerFactory.setPlayManager(SerialSystemPlayerManager.class);
    }

    public ZVideoPlayer(Context context) {
        super(context);
    }

    public ZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void init(Context context) {
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);

        // playButtonState must exist in layout_video_view, since it is dereferenced here and later
        // without null checks.
        playButtonState = (ImageView) findViewById(R.id.playButtonState);
        playButtonState.setOnClickListener(v -> {
            // The icon is set at once from the expected outcome, not from a state callback. If the
            // pause or resume does not take effect, setUI puts the icon right at the next
            // changeUiTo* call.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
                playButtonState.setImageResource(R.mipmap.play_white_icon);
            } else {
                onVideoResume();
                playButtonState.setImageResource(R.mipmap.pause_white_icon);
            }
        });
    }

    /**
     * 加载封面
     */
    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
        // frame(1000000) takes the frame at one second (1,000,000 microseconds), and res is both
        // placeholder and error image; the options become the request manager's defaults.
        Glide.with(getContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(1000000)
                                .centerCrop()
                                .error(res)
                                .placeholder(res))
                .load(url)
                .into(mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Only the first direct TextureView child loses its listener, before super creates the
        // fullscreen player.
        if (mTextureViewContainer != null) {
            for (int i = 0; i < mTextureViewContainer.getChildCount(); i++) {
                View child = mTextureViewContainer.getChildAt(i);
                if (child instanceof TextureView) {
                    ((TextureView) child).setSurfaceTextureListener(null);
                    break;
                }
            }
        }
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // This cast throws ClassCastException if super returns anything other than a ZVideoPlayer.
        ZVideoPlayer videoPlayer = (ZVideoPlayer) gsyBaseVideoPlayer;

        //增加封面
        if (mCoverOriginUrl != null) {
            // The new fullscreen instance has an empty cover until the stored URL and resource are
            // loaded into it.
            videoPlayer.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        }

        return gsyBaseVideoPlayer;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_video_view;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // As in every changeUiTo* override here, super runs first so setUI's visibility and icon
        // changes take effect last.
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setUI(mIfCurrentIsFullscreen);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Clearing both flags after super overrides whatever drag mode it selected.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸调节音量
        mChangeVolume = false;
        //不给触摸调节亮度
        mBrightness = false;
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            // The animated variant treats error like every non-playing state and shows the paused
            // shape.
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // While playing, the big centre button is hidden; in error it shows an error image,
            // and in any other state a play image. The small icon shows pause only while playing.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                playButtonState.setImageResource(R.mipmap.pause_white_icon);
                imageView.setVisibility(GONE);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setVisibility(VISIBLE);
                playButtonState.setImageResource(R.mipmap.play_white_icon);
                imageView.setImageResource(R.mipmap.play_big_error);
            } else {
                imageView.setVisibility(VISIBLE);
                playButtonState.setImageResource(R.mipmap.play_white_icon);
                imageView.setImageResource(R.mipmap.play_big_icon);
            }
        }
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        // The base double-tap handling is replaced, because super is never called; the toggle
        // matches the icon's click listener.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            playButtonState.setImageResource(R.mipmap.play_white_icon);
        } else {
            onVideoResume();
            playButtonState.setImageResource(R.mipmap.pause_white_icon);
        }
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vg, GSYVideoPlayer gsyVideoPlayer) {
        // The entire old view tree is walked recursively so every nested TextureView drops its
        // listener before super restores the inline view.
        clearTextureViewListeners(oldF);
        super.resolveNormalVideoShow(oldF, vg, gsyVideoPlayer);
    }

    private void clearTextureViewListeners(View view) {
        // The walk is depth-first: TextureViews are cleared, ViewGroups are descended, and other
        // views are skipped.
        if (view instanceof TextureView) {
            ((TextureView) view).setSurfaceTextureListener(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                clearTextureViewListeners(child);
            }
        }
    }

    public void setUI(boolean isLand) {
        // Outside fullscreen, both bars are forced GONE after every state change, overriding what
        // the base class just set.
        if (!isLand) {
            setViewShowState(mBottomContainer, View.GONE);
            setViewShowState(mTopContainer, View.GONE);
        }
        // This runs in both modes, so the small icon shows pause exactly when mCurrentState is
        // playing, whatever the click handlers set earlier.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            playButtonState.setImageResource(R.mipmap.pause_white_icon);
        } else {
            playButtonState.setImageResource(R.mipmap.play_white_icon);
        }
    }
}
