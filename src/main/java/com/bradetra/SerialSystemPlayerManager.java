/*
 * Wraps SystemPlayerManager so that surface switches and state queries run on one worker thread,
 * while getters answer at once from a SystemPlayerSnapshot cache. Commands such as start, pause,
 * stop and seekTo call the delegate on the caller's thread and update the snapshot and the
 * SurfacePlaybackState. showDisplay and each refresh are queued on playerExecutor, whose results
 * land in the snapshot for later getter calls. Once release() sets releaseRequested, calls become
 * no-ops or return fixed defaults, and queued tasks skip the delegate. The delegate's release is
 * queued last and the executor is shut down; queueLock keeps every submit ahead of that shutdown.
 */
package com.bradetra;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.BasePlayerManager;
import com.shuyu.gsyvideoplayer.player.IPlayerInitSuccessListener;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class SerialSystemPlayerManager extends BasePlayerManager {

    private static final String TAG = "SerialSystemPlayer";
    /**
     * Queued operations taking at least this many milliseconds are logged by runSafely.
     */
    private static final long SLOW_OPERATION_MS = 1000;
    /**
     * Static, so each manager instance's worker thread gets a distinct number in its name.
     */
    private static final AtomicInteger THREAD_ID = new AtomicInteger();
    /**
     * A single thread runs tasks in submission order, so a surface switch and the refreshes queued
     * after it never overlap.
     */
    private final ExecutorService playerExecutor =
            Executors.newSingleThreadExecutor(runnable -> new Thread(runnable,
                    "gsy-system-player-" + THREAD_ID.incrementAndGet()));
    private final SystemPlayerManager delegate = new SystemPlayerManager();
    /**
     * Set once by release and never cleared, so an instance cannot be reused after release.
     */
    private final AtomicBoolean releaseRequested = new AtomicBoolean(false);
    private final SurfacePlaybackState playbackState = new SurfacePlaybackState();
    private final SystemPlayerSnapshot playerSnapshot = new SystemPlayerSnapshot();
    /**
     * Held around each check-then-submit and around release, so no task is submitted to the
     * executor after shutdown.
     */
    private final Object queueLock = new Object();

    @Override
    public void setPlayerInitSuccessListener(IPlayerInitSuccessListener listener) {
        super.setPlayerInitSuccessListener(listener);
        delegate.setPlayerInitSuccessListener(listener);
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return delegate.getMediaPlayer();
    }

    @Override
    public void initVideoPlayer(Context context, Message message, List<VideoOptionModel> optionModelList, ICacheManager cacheManager) {
        // Resets the cache and bumps the session version before the new source is set up. Any
        // refresh still queued for the previous source is then discarded when it finishes.
        playerSnapshot.reset();
        delegate.initVideoPlayer(context, message, optionModelList, cacheManager);
    }

    @Override
    public void showDisplay(Message message) {
        // Read on the caller's thread; any obj that is not a Surface, including null, is passed on
        // as null.
        Surface surface = message.obj instanceof Surface ? (Surface) message.obj : null;
        enqueue("setSurface", () -> {
            // The task builds its own Message and recycles it in finally, even when showDisplay
            // throws.
            Message surfaceMessage = Message.obtain();
            surfaceMessage.obj = surface;
            try {
                delegate.showDisplay(surfaceMessage);
                // With the new surface in place, playback that was requested but is not running is
                // started again. Then all four cached values are refreshed.
                playbackState.resumeAfterSurfaceIfNeeded(delegate::isPlaying, delegate::start, delegate::pause);
                requestPlayingRefresh();
                requestCurrentPositionRefresh();
                requestVideoSizeRefresh();
                requestDurationRefresh();
            } finally {
                surfaceMessage.recycle();
            }
        });
    }

    @Override
    public void setNeedMute(boolean needMute) {
        // Setters go straight to the delegate on the caller's thread and are skipped after
        // release.
        if (!releaseRequested.get()) {
            delegate.setNeedMute(needMute);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (!releaseRequested.get()) {
            delegate.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void releaseSurface() {
        if (!releaseRequested.get()) {
            delegate.releaseSurface();
        }
    }

    @Override
    public void release() {
        // compareAndSet makes a second release return at once. Tasks already queued still run
        // before the release task, but they see the flag and skip the delegate.
        synchronized (queueLock) {
            if (!releaseRequested.compareAndSet(false, true)) {
                return;
            }
            playbackState.onStopped();
            playerSnapshot.reset();
            // Callbacks are detached on the caller's thread before the release task is queued.
            // Player events raised while that task waits therefore reach no listener.
            detachCallbacks();
            // shutdown lets the already-queued release task finish, then ends the worker thread.
            playerExecutor.execute(() -> runSafely("release", delegate::release));
            playerExecutor.shutdown();
        }
    }

    @Override
    public int getBufferedPercentage() {
        // After release, getters return fixed defaults: 0, false, or 1 for the aspect parts.
        if (releaseRequested.get()) {
            return 0;
        }
        return delegate.getBufferedPercentage();
    }

    @Override
    public long getNetSpeed() {
        if (releaseRequested.get()) {
            return 0;
        }
        // Called directly on the caller's thread; a RuntimeException from the delegate is reported
        // as 0.
        try {
            return delegate.getNetSpeed();
        } catch (RuntimeException ignored) {
            return 0;
        }
    }

    @Override
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        if (!releaseRequested.get()) {
            delegate.setSpeedPlaying(speed, soundTouch);
        }
    }

    @Override
    public boolean isSurfaceSupportLockCanvas() {
        return delegate.isSurfaceSupportLockCanvas();
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        if (!releaseRequested.get()) {
            delegate.setSpeed(speed, soundTouch);
        }
    }

    @Override
    public void start() {
        if (!releaseRequested.get()) {
            // Marking play as requested lets a later surface change restart playback. Setting
            // playing to true bumps the command version, so an isPlaying refresh already in flight
            // cannot overwrite it.
            delegate.start();
            playbackState.onStarted();
            playerSnapshot.updatePlayingFromCommand(true);
            requestCurrentPositionRefresh();
            requestVideoSizeRefresh();
        }
    }

    @Override
    public void stop() {
        if (!releaseRequested.get()) {
            // The request is cleared before the delegate stops, so a queued surface task will not
            // start playback again. The final reset bumps the session version and drops pending
            // refreshes.
            playbackState.onStopped();
            playerSnapshot.updatePlayingFromCommand(false);
            delegate.stop();
            playerSnapshot.reset();
        }
    }

    @Override
    public void pause() {
        if (!releaseRequested.get()) {
            // A position refresh is queued so the cache picks up where playback paused.
            playbackState.onStopped();
            playerSnapshot.updatePlayingFromCommand(false);
            delegate.pause();
            requestCurrentPositionRefresh();
        }
    }

    @Override
    public int getVideoWidth() {
        if (releaseRequested.get()) {
            return 0;
        }
        // Size is taken first from GSYVideoManager's current values, then refreshed from the
        // delegate in the background. Either source writes only when both sides are positive, so
        // the last known non-zero size is returned, or 0 before one is known.
        updateVideoSizeFromManagerCache();
        requestVideoSizeRefresh();
        return playerSnapshot.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if (releaseRequested.get()) {
            return 0;
        }
        updateVideoSizeFromManagerCache();
        requestVideoSizeRefresh();
        return playerSnapshot.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        if (releaseRequested.get()) {
            return false;
        }
        // Returns the cached value. The refreshed one is seen on a later call.
        requestPlayingRefresh();
        return playerSnapshot.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (!releaseRequested.get()) {
            // The target is cached at once, so getCurrentPosition reports it before the seek
            // completes. A negative time leaves the cache unchanged.
            playerSnapshot.updateCurrentPosition(time);
            delegate.seekTo(time);
            requestCurrentPositionRefresh();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (releaseRequested.get()) {
            return 0;
        }
        requestCurrentPositionRefresh();
        return playerSnapshot.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (releaseRequested.get()) {
            return 0;
        }
        requestDurationRefresh();
        return playerSnapshot.getDuration();
    }

    @Override
    public int getVideoSarNum() {
        if (releaseRequested.get()) {
            return 1;
        }
        try {
            // Read directly on the caller's thread; 1 after release or on a RuntimeException gives
            // a 1:1 ratio.
            return delegate.getVideoSarNum();
        } catch (RuntimeException ignored) {
            return 1;
        }
    }

    @Override
    public int getVideoSarDen() {
        if (releaseRequested.get()) {
            return 1;
        }
        try {
            return delegate.getVideoSarDen();
        } catch (RuntimeException ignored) {
            return 1;
        }
    }

    /**
     * The flag is checked under queueLock before submitting, and again on the worker thread when
     * the task runs.
     */
    private void enqueue(String operation, Runnable action) {
        synchronized (queueLock) {
            if (releaseRequested.get()) {
                return;
            }
            // 队列线程同时检查 release 标志，避免延迟命令继续访问已释放的播放器。
            playerExecutor.execute(() -> {
                if (!releaseRequested.get()) {
                    runSafely(operation, action);
                }
            });
        }
    }

    private void updateVideoSizeFromManagerCache() {
        GSYVideoManager manager = GSYVideoManager.instance();
        playerSnapshot.updateVideoSize(
                manager.getCurrentVideoWidth(),
                manager.getCurrentVideoHeight());
    }

    private void requestCurrentPositionRefresh() {
        // Only one position refresh can be in flight. Further requests return here until
        // finishPositionRefresh clears the pending flag.
        if (!playerSnapshot.tryBeginPositionRefresh()) {
            return;
        }
        // The version is captured before queueing. If reset runs in between, for example bumping 3
        // to 4, the value read for session 3 is dropped.
        int version = playerSnapshot.captureSessionVersion();
        enqueueRefresh(
                "getCurrentPosition",
                () -> playerSnapshot.updateCurrentPositionFromRefresh(
                        version,
                        delegate.getCurrentPosition()),
                playerSnapshot::finishPositionRefresh);
    }

    private void requestDurationRefresh() {
        if (!playerSnapshot.tryBeginDurationRefresh()) {
            return;
        }
        int version = playerSnapshot.captureSessionVersion();
        enqueueRefresh(
                "getDuration",
                () -> playerSnapshot.updateDurationFromRefresh(version, delegate.getDuration()),
                playerSnapshot::finishDurationRefresh);
    }

    private void requestPlayingRefresh() {
        if (!playerSnapshot.tryBeginPlayingRefresh()) {
            return;
        }
        // The playing flag uses the command version instead of the session one. If version 5 is
        // captured and pause then bumps it to 6, a refreshed true is discarded and the cache stays
        // false.
        long version = playerSnapshot.capturePlayingCommandVersion();
        enqueueRefresh(
                "isPlaying",
                () -> playerSnapshot.updatePlayingFromRefresh(version, delegate.isPlaying()),
                playerSnapshot::finishPlayingRefresh);
    }

    private void requestVideoSizeRefresh() {
        if (!playerSnapshot.tryBeginVideoSizeRefresh()) {
            return;
        }
        int version = playerSnapshot.captureSessionVersion();
        enqueueRefresh(
                "getVideoSize",
                () -> playerSnapshot.updateVideoSizeFromRefresh(
                        version,
                        delegate.getVideoWidth(),
                        delegate.getVideoHeight()),
                playerSnapshot::finishVideoSizeRefresh);
    }

    /**
     * finallyAction runs on every path, including after release and when the action throws.
     * Without it, the pending flag would stay set and block all later refreshes of that kind.
     */
    private void enqueueRefresh(String operation, Runnable action, Runnable finallyAction) {
        synchronized (queueLock) {
            if (releaseRequested.get()) {
                finallyAction.run();
                return;
            }
            playerExecutor.execute(() -> {
                try {
                    if (!releaseRequested.get()) {
                        runSafely(operation, action);
                    }
                } finally {
                    finallyAction.run();
                }
            });
        }
    }

    private void detachCallbacks() {
        IMediaPlayer player = delegate.getMediaPlayer();
        // No player has been created yet, so there is nothing to detach. Failures while detaching
        // are logged, not thrown.
        if (player == null) {
            return;
        }
        try {
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnBufferingUpdateListener(null);
            player.setOnSeekCompleteListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.setOnErrorListener(null);
            player.setOnInfoListener(null);
        } catch (RuntimeException error) {
            Log.w(TAG, "detach callbacks failed", error);
        }
    }

    /**
     * Catches and logs any RuntimeException so one failed task does not kill the worker thread.
     * Elapsed time is logged when it reaches SLOW_OPERATION_MS, even for failed runs.
     */
    private static void runSafely(String operation, Runnable action) {
        long startMs = SystemClock.elapsedRealtime();
        try {
            action.run();
        } catch (RuntimeException error) {
            Log.e(TAG, operation + " failed", error);
        } finally {
            long costMs = SystemClock.elapsedRealtime() - startMs;
            if (costMs >= SLOW_OPERATION_MS) {
                Log.w(TAG, operation + " costMs=" + costMs);
            }
        }
    }
}
