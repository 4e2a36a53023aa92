// Stand-in for GSYVideoPlayer's SystemPlayerManager: plays with Android's MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.io.IOException;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SystemPlayerManager extends BasePlayerManager {

    private MediaPlayer mediaPlayer;
    private IMediaPlayer player;
    private Surface surface;
    private volatile int bufferedPercentage;

    @Override
    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    @Override
    public void initVideoPlayer(Context context, Message message, List<VideoOptionModel> optionModelList, ICacheManager cacheManager) {
        GSYModel model = (GSYModel) message.obj;
        mediaPlayer = new MediaPlayer();
        player = new SystemMediaPlayer();
        player.setOnBufferingUpdateListener(null);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(model.getUrl()));
        } catch (IOException e) {
            throw new IllegalStateException("cannot open " + model.getUrl(), e);
        }
        mediaPlayer.setLooping(model.isLooping());
        initSuccess(model);
    }

    @Override
    public void showDisplay(Message message) {
        if (mediaPlayer != null) {
            surface = (Surface) message.obj;
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setNeedMute(boolean needMute) {
        float volume = needMute ? 0f : 1f;
        setVolume(volume, volume);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    @Override
    public long getNetSpeed() {
        // MediaPlayer does not report its download speed; 0 means unknown.
        return 0;
    }

    @Override
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        setSpeed(speed, soundTouch);
    }

    @Override
    public boolean isSurfaceSupportLockCanvas() {
        // A surface MediaPlayer draws on cannot also be locked for a Canvas.
        return false;
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoSarNum() {
        // MediaPlayer gives no sample aspect ratio: its frames count as square pixels.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    /** The MediaPlayer's events as IMediaPlayer events. */
    private class SystemMediaPlayer implements IMediaPlayer {

        @Override
        public void prepareAsync() {
            mediaPlayer.prepareAsync();
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            mediaPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            mediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
        }

        @Override
        public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
            // The percentage is kept for getBufferedPercentage whoever listens.
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                bufferedPercentage = percent;
                if (listener != null) {
                    listener.onBufferingUpdate(this, percent);
                }
            });
        }

        @Override
        public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
            mediaPlayer.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
        }

        @Override
        public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
            mediaPlayer.setOnVideoSizeChangedListener(listener == null ? null
                    : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height));
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            mediaPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            mediaPlayer.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
        }
    }
}
