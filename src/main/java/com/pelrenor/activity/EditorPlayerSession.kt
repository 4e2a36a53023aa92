/*
 * Ties use and teardown of the shared video player to a token from EditorPlayerSessionRegistry, so
 * only the most recently begun session may drive it. Callers get a session from begin(), check
 * canUsePlayer() before touching the player, and end with requestFinalCleanup. That cleanup stops
 * the player, and if the registry claim succeeds it destroys the surface and the player. It then
 * releases owned resources and calls onComplete. Atomic flags keep each step to at most one run,
 * even when requests repeat or race.
 */
package com.pelrenor.activity

import com.cyvenix.ffmpegmediacodechw.ZZVideoHWPlayer
import java.util.concurrent.atomic.AtomicBoolean

internal class EditorPlayerSession private constructor(
    private val token: Long
) {
    private val finalCleanupRequested = AtomicBoolean(false)
    private val finalCleanupStarted = AtomicBoolean(false)
    private val surfaceCleanupRequested = AtomicBoolean(false)

    /**
     * False once final cleanup was requested or once another session has begun since this one.
     */
    fun canUsePlayer(): Boolean {
        return !finalCleanupRequested.get() && EditorPlayerSessionRegistry.isCurrent(token)
    }

    fun onSurfaceCreated(): Boolean {
        if (!canUsePlayer()) {
            return false
        }
        // A fresh surface re-arms the flag, so a later lifecycle or final cleanup can destroy it
        // again.
        surfaceCleanupRequested.set(false)
        return true
    }

    fun requestLifecycleSurfaceCleanup(): Boolean {
        // Only the first of repeated requests returns true until onSurfaceCreated clears the flag
        // again.
        return canUsePlayer() && surfaceCleanupRequested.compareAndSet(false, true)
    }

    fun requestFinalCleanup(
        player: ZZVideoHWPlayer?,
        destroyOwnedResources: () -> Unit,
        onComplete: (() -> Unit)? = null
    ) {
        // cutVideoExit is wrapped so the rest of the cleanup runs from its callback; a null player
        // skips the stop step, and the surface and player calls do nothing.
        requestFinalCleanup(
            stopPlayer = player?.let { current ->
                { onComplete -> current.cutVideoExit { onComplete() } }
            },
            destroySurface = { player?.surfaceDestroyed() },
            destroyPlayer = { player?.hwPlayerDestroyed() },
            destroyOwnedResources = destroyOwnedResources,
            onComplete = onComplete,
            schedulePlayerCleanup = EditorPlayerCleanupDispatcher::execute
        )
    }

    internal fun requestFinalCleanup(
        stopPlayer: ((() -> Unit) -> Unit)?,
        destroySurface: () -> Unit,
        destroyPlayer: () -> Unit,
        destroyOwnedResources: () -> Unit,
        onComplete: (() -> Unit)? = null,
        schedulePlayerCleanup: (() -> Unit, () -> Unit) -> Unit = { cleanup, cleanupComplete ->
            cleanup()
            cleanupComplete()
        }
    ) {
        // Repeated calls return here, so onComplete runs at most once per session.
        if (!finalCleanupRequested.compareAndSet(false, true)) {
            return
        }
        // A newer session owns the player; only release this session's own resources.
        if (!EditorPlayerSessionRegistry.isCurrent(token)) {
            if (finalCleanupStarted.compareAndSet(false, true)) {
                destroyOwnedResources()
                onComplete?.invoke()
            }
            return
        }
        val continueCleanup = {
            if (finalCleanupStarted.compareAndSet(false, true)) {
                // The claim fails if another session began while stopPlayer was running; then only
                // the owned resources are released.
                if (EditorPlayerSessionRegistry.claim(token)) {
                    // Skips destroySurface when a lifecycle cleanup already took the flag.
                    if (surfaceCleanupRequested.compareAndSet(false, true)) {
                        destroySurface()
                    }
                    schedulePlayerCleanup(
                        destroyPlayer
                    ) {
                        destroyOwnedResources()
                        onComplete?.invoke()
                    }
                } else {
                    destroyOwnedResources()
                    onComplete?.invoke()
                }
            }
        }
        if (stopPlayer == null) {
            continueCleanup()
            return
        }
        stopPlayer(continueCleanup)
    }

    companion object {
        fun begin(): EditorPlayerSession {
            return EditorPlayerSession(EditorPlayerSessionRegistry.begin())
        }
    }
}
