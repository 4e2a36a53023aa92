/*
 * Tracks readiness flags so that the page attaches once after the project is ready, and playback
 * is tried only when the project, surface, page and resumed state all hold. tryBeginPlayback marks
 * an attempt as in flight and finishPlaybackAttempt ends it; a successful start blocks later
 * attempts, while a failed one allows a retry.
 */
package com.pelrenor.activity

/**
 * 门禁集中表达页面绑定和播放启动的前置条件。
 */
class ShortEditorStartupGate {
    private var pageAttached = false
    private var playbackAttemptInFlight = false
    private var playbackStarted = false
    private var projectReady = false
    private var surfaceReady = false

    fun markProjectReady() {
        projectReady = true
    }

    fun markSurfaceReady() {
        surfaceReady = true
    }

    fun tryAttachPage(): Boolean {
        if (!projectReady || pageAttached) return false
        pageAttached = true
        return true
    }

    fun tryBeginPlayback(isResumed: Boolean): Boolean {
        if (!projectReady || !surfaceReady || !pageAttached || !isResumed) return false
        if (playbackAttemptInFlight || playbackStarted) return false
        playbackAttemptInFlight = true
        return true
    }

    fun finishPlaybackAttempt(started: Boolean) {
        // A call with no attempt in flight changes nothing.
        if (!playbackAttemptInFlight) return
        playbackAttemptInFlight = false
        if (started) playbackStarted = true
    }
}
