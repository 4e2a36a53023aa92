/*
 * Holds four boolean flags for one timeline rebuild session, each false by default.
 */
package com.pelrenor.activity.editor

internal data class TimelineRebuildSessionState(
    val exitInFlight: Boolean = false,
    val eligible: Boolean = false,
    val deferred: Boolean = false,
    val ownedPreparationInFlight: Boolean = false
)
