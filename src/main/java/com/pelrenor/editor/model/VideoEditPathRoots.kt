/*
 * Groups the root directories used for path conversion and lookup.
 */
package com.pelrenor.editor.model

data class VideoEditPathRoots(
    val productTemplateRoot: String,
    val multiSceneTemplateRoot: String,
    val multiSceneSceneRoot: String = "",
    val mediaCacheRoot: String = "",
)
