/*
 * Separates playback rendering from export rendering for the request tracker.
 */
package com.pelrenor.activity

internal enum class EditorRenderRequestType {
    PLAYBACK,
    EXPORT
}
