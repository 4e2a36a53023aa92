/*
 * Cache of player state shared across threads: commands write it on the caller's thread, refresh
 * results write it on the worker thread, and getters read it without locks. Two counters reject
 * stale refresh results. sessionVersion covers position, duration and size and is bumped by reset.
 * playingCommandVersion covers the playing flag and is bumped by every command. One pending flag
 * per value kind keeps at most one refresh of that kind in flight.
 */
package com.bradetra;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

final class SystemPlayerSnapshot {

    private final AtomicLong currentPositionMs = new AtomicLong();
    private final AtomicLong durationMs = new AtomicLong();
    private final AtomicInteger videoWidth = new AtomicInteger();
    private final AtomicInteger videoHeight = new AtomicInteger();
    private final AtomicBoolean playing = new AtomicBoolean();
    private final AtomicBoolean playingRefreshPending = new AtomicBoolean();
    private final AtomicBoolean positionRefreshPending = new AtomicBoolean();
    private final AtomicBoolean videoSizeRefreshPending = new AtomicBoolean();
    private final AtomicBoolean durationRefreshPending = new AtomicBoolean();
    private final Object playingStateLock = new Object();
    private final Object sessionStateLock = new Object();
    private long playingCommandVersion;
    private int sessionVersion;

    /**
     * Bump and zeroing happen under the same lock as refresh writes. A refresh either writes
     * before the reset and gets zeroed, or sees the new version and is dropped.
     */
    void reset() {
        synchronized (sessionStateLock) {
            sessionVersion++;
            currentPositionMs.set(0);
            durationMs.set(0);
            videoWidth.set(0);
            videoHeight.set(0);
        }
        updatePlayingFromCommand(false);
    }

    /**
     * Every command bumps the version, even when the value is unchanged, so any refresh captured
     * earlier is rejected.
     */
    void updatePlayingFromCommand(boolean value) {
        synchronized (playingStateLock) {
            playingCommandVersion++;
            playing.set(value);
        }
    }

    boolean isPlaying() {
        return playing.get();
    }

    boolean tryBeginPlayingRefresh() {
        return playingRefreshPending.compareAndSet(false, true);
    }

    long capturePlayingCommandVersion() {
        synchronized (playingStateLock) {
            return playingCommandVersion;
        }
    }

    /**
     * The version comparison and the write share the lock with the increment, so a command cannot
     * land between them.
     */
    void updatePlayingFromRefresh(long version, boolean value) {
        synchronized (playingStateLock) {
            if (playingCommandVersion == version) {
                playing.set(value);
            }
        }
    }

    void finishPlayingRefresh() {
        playingRefreshPending.set(false);
    }

    int captureSessionVersion() {
        synchronized (sessionStateLock) {
            return sessionVersion;
        }
    }

    /**
     * Negative values are ignored; 0 is accepted.
     */
    void updateCurrentPosition(long value) {
        if (value >= 0) {
            currentPositionMs.set(value);
        }
    }

    void updateCurrentPositionFromRefresh(int version, long value) {
        synchronized (sessionStateLock) {
            if (sessionVersion == version) {
                updateCurrentPosition(value);
            }
        }
    }

    long getCurrentPosition() {
        return currentPositionMs.get();
    }

    void updateDurationFromRefresh(int version, long value) {
        synchronized (sessionStateLock) {
            // A negative duration from the player is dropped, as is any result from an older
            // session.
            if (sessionVersion == version && value >= 0) {
                durationMs.set(value);
            }
        }
    }

    long getDuration() {
        return durationMs.get();
    }

    /**
     * Both sides must be positive. A 1920x0 result leaves both cached sides unchanged, so width
     * and height always update together.
     */
    void updateVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            videoWidth.set(width);
            videoHeight.set(height);
        }
    }

    void updateVideoSizeFromRefresh(int version, int width, int height) {
        synchronized (sessionStateLock) {
            if (sessionVersion == version) {
                updateVideoSize(width, height);
            }
        }
    }

    int getVideoWidth() {
        return videoWidth.get();
    }

    int getVideoHeight() {
        return videoHeight.get();
    }

    /**
     * compareAndSet lets only one caller win until the matching finish method clears the flag.
     */
    boolean tryBeginPositionRefresh() {
        return positionRefreshPending.compareAndSet(false, true);
    }

    void finishPositionRefresh() {
        positionRefreshPending.set(false);
    }

    boolean tryBeginVideoSizeRefresh() {
        return videoSizeRefreshPending.compareAndSet(false, true);
    }

    void finishVideoSizeRefresh() {
        videoSizeRefreshPending.set(false);
    }

    boolean tryBeginDurationRefresh() {
        return durationRefreshPending.compareAndSet(false, true);
    }

    void finishDurationRefresh() {
        durationRefreshPending.set(false);
    }
}
