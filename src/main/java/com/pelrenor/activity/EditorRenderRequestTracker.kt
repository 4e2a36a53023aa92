/*
 * Tracks the single active playback or export render request. begin bumps the generation and
 * replaces whatever was active, while complete or invalidate clears it. Callers keep the returned
 * request and compare it against the active one, so a request superseded by a later begin or
 * invalidate is rejected. Every method synchronizes on the tracker.
 */
package com.pelrenor.activity

internal class EditorRenderRequestTracker {
    private var generation = 0L
    private var activeRequest: EditorRenderRequest? = null

    @Synchronized
    fun begin(type: EditorRenderRequestType): EditorRenderRequest {
        generation += 1L
        return EditorRenderRequest(
            generation = generation,
            type = type
        ).also { request ->
            activeRequest = request
        }
    }

    @Synchronized
    fun current(type: EditorRenderRequestType): EditorRenderRequest? {
        return activeRequest?.takeIf { request -> request.type == type }
    }

    @Synchronized
    fun isCurrent(request: EditorRenderRequest): Boolean {
        return activeRequest == request
    }

    @Synchronized
    fun complete(request: EditorRenderRequest): Boolean {
        if (activeRequest != request) {
            return false
        }
        activeRequest = null
        return true
    }

    @Synchronized
    fun invalidate() {
        generation += 1L
        activeRequest = null
    }
}
