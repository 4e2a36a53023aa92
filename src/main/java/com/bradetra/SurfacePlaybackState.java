/*
 * Tracks whether playback was asked for, so a surface switch can restart it; start sets the flag,
 * pause, stop and release clear it.
 */
package com.bradetra;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

final class SurfacePlaybackState {

    private final AtomicBoolean playRequested = new AtomicBoolean(false);

    void onStarted() {
        playRequested.set(true);
    }

    void onStopped() {
        playRequested.set(false);
    }

    void resumeAfterSurfaceIfNeeded(BooleanSupplier isPlaying, Runnable start, Runnable pause) {
        // isPlaying runs on the worker thread while pause may clear the flag on another thread.
        // The flag is therefore re-read before start, and checked once more after it to pause
        // again.
        if (playRequested.get() && !isPlaying.getAsBoolean() && playRequested.get()) {
            start.run();
            if (!playRequested.get()) {
                pause.run();
            }
        }
    }
}
