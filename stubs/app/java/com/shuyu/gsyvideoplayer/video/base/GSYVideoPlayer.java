// Stand-in for GSYVideoPlayer's GSYVideoPlayer: the player's controls, progress and touch gestures.
package com.shuyu.gsyvideoplayer.video.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlevia.videoAlbum.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.util.Locale;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    private static final long PROGRESS_INTERVAL_MS = 300;
    private static final long DISMISS_CONTROL_MS = 2500;
    private static final int TOUCH_THRESHOLD_PX = 80;

    /** Layout ids start, thumb, layout_top, title, back, layout_bottom, progress, current, total,
     * fullscreen, loading, bottom_progressbar; each may be missing. */
    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected TextView mTitleTextView;
    protected View mBackButton;
    protected ViewGroup mBottomContainer;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ImageView mFullscreenButton;
    protected View mLoadingProgressBar;
    protected ProgressBar mBottomProgressBar;

    /** The gesture a drag on the surface makes: seek, volume or brightness. */
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private boolean mIsTouchWiget = true;
    private boolean mThumbPlay;
    private int mEnlargeImageRes;
    private int mShrinkImageRes;
    private GSYVideoProgressListener mGSYVideoProgressListener;
    private GestureDetector mGestureDetector;
    private boolean mTouchingProgressBar;
    private float mDownX;
    private float mDownY;
    private long mDownPosition;
    private long mSeekTimePosition;
    private int mDownVolume;
    private float mDownBrightness;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = this::onProgressTick;
    private final Runnable mDismissTask = this::hideAllWidget;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPrepareingClear();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPlayingClear();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToPlayingBufferingClear();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPauseClear();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToCompleteClear();

    protected abstract void changeUiToError();

    protected abstract void changeUiToClear();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init(Context context) {
        super.init(context);
        mStartButton = findViewById(R.id.start);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTopContainer = findViewById(R.id.layout_top);
        mTitleTextView = findViewById(R.id.title);
        mBackButton = findViewById(R.id.back);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mLoadingProgressBar = findViewById(R.id.loading);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);

        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen) {
                    GSYVideoManager.backFromWindowFull(activityOf(getContext()));
                } else {
                    startWindowFullscreen(getContext(), mFullHideActionBar, mFullHideStatusBar);
                }
            });
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen) {
                    GSYVideoManager.backFromWindowFull(activityOf(getContext()));
                }
            });
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(v -> {
                if (mThumbPlay && (mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR)) {
                    clickStartIcon();
                } else {
                    onClickUiToggle(null);
                }
            });
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mTouchingProgressBar = true;
                    mHandler.removeCallbacks(mDismissTask);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mTouchingProgressBar = false;
                    GSYVideoManager manager = GSYVideoManager.instance();
                    manager.seekTo(manager.getDuration() * seekBar.getProgress() / 100);
                    startDismissControlViewTimer();
                }
            });
        }
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle(e);
                return true;
            }
        });
        mTextureViewContainer.setOnTouchListener((v, event) -> onSurfaceTouch(event));
    }

    @Override
    public void setUp(String url, String title) {
        super.setUp(url, title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    /** Drag gestures on the surface while inline (fullscreen always has them). */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** A tap on the cover starts the video. */
    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    /** Fullscreen button image while inline. */
    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        updateFullscreenButton();
    }

    /** Fullscreen button image while fullscreen. */
    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
        updateFullscreenButton();
    }

    private void updateFullscreenButton() {
        int res = mIfCurrentIsFullscreen ? mShrinkImageRes : mEnlargeImageRes;
        if (mFullscreenButton != null && res != 0) {
            mFullscreenButton.setImageResource(res);
        }
    }

    @Override
    protected void cloneParams(GSYVideoView to) {
        super.cloneParams(to);
        GSYVideoPlayer player = (GSYVideoPlayer) to;
        player.mIsTouchWiget = mIsTouchWiget;
        player.mThumbPlay = mThumbPlay;
        player.mGSYVideoProgressListener = mGSYVideoProgressListener;
        player.mEnlargeImageRes = mEnlargeImageRes;
        player.mShrinkImageRes = mShrinkImageRes;
        player.updateFullscreenButton();
        if (player.mTitleTextView != null) {
            player.mTitleTextView.setText(mTitle);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mDismissTask);
        mHandler.removeCallbacks(mProgressTask);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                resetProgress();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                resetProgress();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                mHandler.post(mProgressTask);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                mHandler.post(mProgressTask);
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
    }

    /** The start button: play, pause or resume as the state allows. */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
            case CURRENT_STATE_ERROR:
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
        }
    }

    /** A single tap: show the controls if hidden, else hide them. e is null for a tap on the cover. */
    protected void onClickUiToggle(MotionEvent e) {
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (shown) {
            hideAllWidget();
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                changeUiToNormal();
                break;
        }
    }

    /** A double tap: pause or resume. */
    protected void touchDoubleUp(MotionEvent e) {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            clickStartIcon();
        }
    }

    /**
     * Chooses the gesture of a drag once it passes the threshold: across seeks, up or down on
     * the left half changes brightness, on the right half volume.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= absDeltaY) {
            mChangePosition = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
        } else if (mDownX < getWidth() / 2f) {
            mBrightness = true;
        } else {
            mChangeVolume = true;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private boolean onSurfaceTouch(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        if (!(mIfCurrentIsFullscreen || mIsTouchWiget)) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mChangePosition && !mChangeVolume && !mBrightness
                        && (Math.abs(deltaX) > TOUCH_THRESHOLD_PX || Math.abs(deltaY) > TOUCH_THRESHOLD_PX)) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                    startGesture();
                }
                moveGesture(deltaX, deltaY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChangePosition) {
                    GSYVideoManager.instance().seekTo(mSeekTimePosition);
                }
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
        }
        return true;
    }

    private void startGesture() {
        if (mChangePosition) {
            mDownPosition = GSYVideoManager.instance().getCurrentPosition();
            mHandler.removeCallbacks(mDismissTask);
        } else if (mChangeVolume) {
            mDownVolume = audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        } else if (mBrightness) {
            float brightness = activityOf(getContext()).getWindow().getAttributes().screenBrightness;
            mDownBrightness = brightness < 0 ? 0.5f : brightness;
        }
    }

    private void moveGesture(float deltaX, float deltaY) {
        if (mChangePosition) {
            long duration = GSYVideoManager.instance().getDuration();
            long position = mDownPosition + (long) (deltaX * duration / Math.max(getWidth(), 1));
            mSeekTimePosition = Math.max(0, Math.min(duration, position));
            // While seeking by drag, this stub only moves the progress bars and time texts. The
            // library opens its seek dialog here.
            showProgress(mSeekTimePosition, duration);
        } else if (mChangeVolume) {
            AudioManager audioManager = audioManager();
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = mDownVolume + Math.round(-deltaY * max * 3 / Math.max(getHeight(), 1));
            // The volume changes with no on-screen feedback in this stub. The library shows its
            // volume dialog during this drag.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
        } else if (mBrightness) {
            Activity activity = activityOf(getContext());
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = Math.max(0.01f, Math.min(1f, mDownBrightness - deltaY * 3 / Math.max(getHeight(), 1)));
            // The brightness changes with no on-screen feedback in this stub. The library shows
            // its brightness dialog during this drag.
            activity.getWindow().setAttributes(params);
        }
    }

    private AudioManager audioManager() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private void hideAllWidget() {
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPrepareingClear();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingClear();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingClear();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseClear();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteClear();
                break;
            default:
                changeUiToClear();
                break;
        }
    }

    private void startDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissTask);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mHandler.postDelayed(mDismissTask, DISMISS_CONTROL_MS);
        }
    }

    private void onProgressTick() {
        GSYVideoManager manager = GSYVideoManager.instance();
        long position = manager.getCurrentPosition();
        long duration = manager.getDuration();
        if (!mChangePosition) {
            showProgress(position, duration);
        }
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(duration > 0 ? position * 100 / duration : 0,
                    manager.getBufferedPercentage(), position, duration);
        }
        mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL_MS);
    }

    private void showProgress(long position, long duration) {
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        if (mProgressBar != null && !mTouchingProgressBar) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(GSYVideoManager.instance().getBufferedPercentage());
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(formatTime(position));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(formatTime(duration));
        }
    }

    private void resetProgress() {
        showProgress(0, 0);
    }

    /**
     * Minutes are never split into hours here: 3723000 ms gives "62:03". The library's time
     * formatter gives "1:02:03" once the time reaches an hour.
     */
    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mProgressTask);
        mHandler.removeCallbacks(mDismissTask);
    }
}
