package com.cyvenix.ffmpegmediacodechw.music;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

import log.ZZLog;

/**
 * Plays the audio tracks the render engine asks for, one MediaPlayer per track key, in step with
 * the player's pause and resume. The engine calls from its own thread, so every method is
 * synchronized on the class.
 */
public class MusicUtil {

    // 按引擎给出的 key 保存的音轨
    private static final Map<String, MediaPlayer> tracks = new HashMap<>();
    // 暂停中加入的音轨只准备不播放, 等 resume
    private static boolean paused = false;

    private MusicUtil() {
    }

    /**
     * Starts a new music session. With startPaused the tracks added next wait for resume().
     */
    public static synchronized void enableAddMusic(boolean startPaused) {
        paused = startPaused;
    }

    /**
     * Stops and releases every track.
     */
    public static synchronized void distory() {
        for (MediaPlayer player : tracks.values()) {
            release(player);
        }
        tracks.clear();
    }

    /**
     * Plays the file from its start, keyed by its path.
     */
    public static synchronized void addMusitFileToPlay(String path) {
        playWithOffset(path, path, 0);
    }

    public static synchronized void stopTrack(String key) {
        MediaPlayer player = tracks.remove(key);
        if (player != null) {
            release(player);
        }
    }

    /**
     * Plays the file under the key from offsetSec seconds, replacing what the key played before. A
     * file that cannot be opened is logged and skipped, so the video goes on without it.
     */
    public static synchronized void playWithOffset(String key, String file, double offsetSec) {
        stopTrack(key);
        if (file == null || file.isEmpty()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file);
            player.prepare();
            player.seekTo((int) Math.max(0, Math.round(offsetSec * 1000)));
            // 播完的音轨释放, 以免 resume 从头再播
            player.setOnCompletionListener(mp -> {
                synchronized (MusicUtil.class) {
                    if (tracks.get(key) == mp) {
                        tracks.remove(key);
                        mp.release();
                    }
                }
            });
            if (!paused) {
                player.start();
            }
        } catch (Exception e) {
            ZZLog.d("MUSICPLAY \u65e0\u6cd5\u64ad\u653e file=" + file + " " + e.getMessage());
            player.release();
            return;
        }
        tracks.put(key, player);
    }

    public static synchronized void pause() {
        paused = true;
        for (MediaPlayer player : tracks.values()) {
            try {
                if (player.isPlaying()) {
                    player.pause();
                }
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public static synchronized void resume() {
        paused = false;
        for (MediaPlayer player : tracks.values()) {
            try {
                if (!player.isPlaying()) {
                    player.start();
                }
            } catch (IllegalStateException ignored) {
            }
        }
    }

    private static void release(MediaPlayer player) {
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        player.release();
    }
}
