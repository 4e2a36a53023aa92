/*
 * Pairs a render request type with the tracker generation that issued it.
 */
package com.pelrenor.activity

internal data class EditorRenderRequest(
    val generation: Long,
    val type: EditorRenderRequestType
)
