/*
 * Holds a crop rectangle, full-frame flag, time span and transform as mutable fields that kotlinx
 * serialization can encode and decode.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.Serializable

@Serializable
class VideoEditCropInfoModel {
    var x: Float = 0f
    var y: Float = 0f
    var width: Float = 0f
    var height: Float = 0f
    var isFull: Boolean = false
    var beginTime: Double = 0.0
    var endTime: Double = 0.0
    var rotation: Float = 0f
    /**
     * Both scales default to one, while every other number defaults to zero.
     */
    var scaleX: Float = 1f
    var scaleY: Float = 1f
    var translateX: Float = 0f
    var translateY: Float = 0f
}
