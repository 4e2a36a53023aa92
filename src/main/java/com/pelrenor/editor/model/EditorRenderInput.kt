/*
 * Bundles scene JSON, a user media JSON object, music and resource paths, frame size, rate and
 * total.
 */
package com.pelrenor.editor.model

import org.json.JSONObject

data class EditorRenderInput(
    val sceneGroupJson: String,
    val userMediaMap: JSONObject,
    val composeBackgroundMusicPath: String,
    val resourceSearchPath: String,
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val frameTotal: Int
)
