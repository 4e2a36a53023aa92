// Stand-in for GSYVideoPlayer's GSYVideoManager: the one player kernel, shared by the player views.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.Collections;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private IPlayerManager playerManager;
    /** The view that shows the video now. */
    private GSYVideoView listener;
    /** The inline view while its fullscreen copy shows the video. */
    private GSYBaseVideoPlayer lastListener;
    private int currentVideoWidth;
    private int currentVideoHeight;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Pauses the video that is showing. */
    public static void onPause() {
        if (instance().listener != null) {
            instance().listener.onVideoPause();
        }
    }

    /** Resumes the video that is showing; seek goes back to where the pause left it. */
    public static void onResume(boolean seek) {
        if (instance().listener != null) {
            instance().listener.onVideoResume(seek);
        }
    }

    /** Leaves a fullscreen copy in this activity; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        // Unlike GSYVideoPlayer, which finds the activity behind a wrapped context and returns
        // true whenever the fullscreen view is found, this stub gives false for any context that
        // is not itself an Activity and also when no lastListener is set.
        if (!(context instanceof Activity)
                || ((Activity) context).findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID) == null
                || instance().lastListener == null) {
            return false;
        }
        instance().lastListener.onBackFullscreen();
        return true;
    }

    /** Resets the showing view and releases the player. */
    public static void releaseAllVideos() {
        GSYVideoView view = instance().listener;
        instance().listener = null;
        instance().lastListener = null;
        if (view != null) {
            view.onCompletion();
        }
        instance().releaseMediaPlayer();
    }

    public GSYVideoView listener() {
        return listener;
    }

    public void setListener(GSYVideoView listener) {
        this.listener = listener;
    }

    public GSYBaseVideoPlayer lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYBaseVideoPlayer lastListener) {
        this.lastListener = lastListener;
    }

    /** Opens url in a new player from PlayerFactory; the listener hears when it is prepared. */
    public void prepare(Context context, String url, boolean looping) {
        // Unlike GSYVideoPlayer, which prepares on its own handler thread and passes header, speed
        // and cache settings, this stub opens the player on the calling thread with none of them.
        releaseMediaPlayer();
        playerManager = PlayerFactory.getPlayManager();
        Message message = Message.obtain();
        message.obj = new GSYModel(url, looping);
        try {
            playerManager.initVideoPlayer(context, message, Collections.emptyList(), null);
            IMediaPlayer mediaPlayer = playerManager.getMediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                if (listener != null) {
                    listener.onPrepared();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (listener != null) {
                    listener.onAutoCompletion();
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                currentVideoWidth = width;
                currentVideoHeight = height;
                if (listener != null) {
                    listener.onVideoSizeChanged();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (listener != null) {
                    listener.onError(what, extra);
                }
                return true;
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (listener != null) {
                    listener.onInfo(what, extra);
                }
                return false;
            });
            mediaPlayer.prepareAsync();
        } catch (RuntimeException e) {
            // A source that cannot be opened shows as a player error.
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        } finally {
            message.recycle();
        }
    }

    public void setDisplay(Surface surface) {
        if (playerManager != null) {
            Message message = Message.obtain();
            message.obj = surface;
            playerManager.showDisplay(message);
            message.recycle();
        }
    }

    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.releaseSurface();
            playerManager.release();
            playerManager = null;
        }
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    public void start() {
        if (playerManager != null) {
            playerManager.start();
        }
    }

    public void pause() {
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    public void seekTo(long time) {
        if (playerManager != null) {
            playerManager.seekTo(time);
        }
    }

    public long getCurrentPosition() {
        return playerManager != null ? playerManager.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return playerManager != null ? playerManager.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return playerManager != null ? playerManager.getBufferedPercentage() : 0;
    }

    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }
}
