/*
 * Holds a default image path and a normal text string together.
 */
package com.pelrenor.editor.model

data class EditorRenderFallbacks(
    val defaultImagePath: String,
    val normalText: String
)
