/*
 * Orders editor startup so that the project loads once and the page attaches only after loading.
 * Playback is tried only when project, page and surface are ready and the caller reports it is
 * resumed. A false result from a try method means the step is not due now. One playback attempt
 * may be in flight, and after one succeeds no more are offered. State lives in plain fields with
 * no locking.
 */
package com.pelrenor.activity

internal class FreeEditorStartupGate {
    private var loading = false
    private var projectReady = false
    private var pageAttached = false
    private var surfaceReady = false
    private var playbackAttemptInFlight = false
    private var playbackStarted = false

    fun tryStartLoading(): Boolean {
        if (loading || projectReady) {
            return false
        }
        loading = true
        return true
    }

    fun loadingFailed() {
        // Clears only the loading flag, so tryStartLoading can try again after a failure.
        loading = false
    }

    fun markProjectReady() {
        loading = false
        projectReady = true
    }

    fun markSurfaceReady() {
        surfaceReady = true
    }

    fun tryAttachPage(): Boolean {
        if (!projectReady || pageAttached) {
            return false
        }
        pageAttached = true
        return true
    }

    fun tryBeginPlayback(isResumed: Boolean): Boolean {
        if (
            !projectReady ||
            !surfaceReady ||
            !pageAttached ||
            !isResumed ||
            playbackAttemptInFlight ||
            playbackStarted
        ) {
            return false
        }
        playbackAttemptInFlight = true
        return true
    }

    /**
     * A failed attempt just frees the slot, so the next tryBeginPlayback can retry.
     */
    fun finishPlaybackAttempt(started: Boolean) {
        if (!playbackAttemptInFlight) {
            return
        }
        playbackAttemptInFlight = false
        if (started) {
            playbackStarted = true
        }
    }
}
