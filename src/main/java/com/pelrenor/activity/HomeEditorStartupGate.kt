/*
 * Gates editor startup like FreeEditorStartupGate but without a loading step. The page attaches
 * once after markProjectReady. tryBeginPlayback grants one attempt at a time, only when project,
 * surface and page are ready and the caller is resumed. finishPlaybackAttempt(false) frees the
 * slot for a retry, while a success blocks all further attempts.
 */
package com.pelrenor.activity

internal class HomeEditorStartupGate {
    private var projectReady = false
    private var pageAttached = false
    private var surfaceReady = false
    private var playbackAttemptInFlight = false
    private var playbackStarted = false

    fun markProjectReady() {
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
