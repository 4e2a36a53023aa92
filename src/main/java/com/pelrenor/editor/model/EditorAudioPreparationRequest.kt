/*
 * Turns a source path, clip times in seconds and a source length into a MusicMaterial with
 * rounded, non-negative bounds.
 */
package com.pelrenor.editor.model

import com.pelrenor.bean.MusicMaterial
import kotlin.math.roundToInt

data class EditorAudioPreparationRequest(
    val sourcePath: String,
    val beginTime: Double,
    val endTime: Double,
    val sourceDurationSec: Int
) {
    fun toMusicMaterial(): MusicMaterial {
        val material = MusicMaterial()
        material.path = sourcePath
        material.start = beginTime.roundToInt().coerceAtLeast(0)
        // End is clamped to start, so begin 2.6 and end 1.2 give start 3, end 3 and cutDuration 0.
        material.end = endTime.roundToInt().coerceAtLeast(material.start)
        material.duration = sourceDurationSec.coerceAtLeast(0)
        material.cutDuration = (material.end - material.start).coerceAtLeast(0)
        return material
    }
}
