/*
 * Serializable enum of two audio render modes; declaration order fixes each ordinal.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.Serializable

@Serializable
enum class VideoEditAudioRenderMode {
    COMPOSE_BACKGROUND,
    SCENE_BACKGROUND_USER_MAP,
}
