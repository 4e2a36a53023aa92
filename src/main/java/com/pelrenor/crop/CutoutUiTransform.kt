package com.pelrenor.crop

/** UI 工程参数（translateY 向上为正、角度为度、scale 均匀）。坐标系由调用方约定。 */
data class CutoutUiTransform(
    val translateX: Float,
    val translateY: Float,
    val scale: Float,
    val angleDegrees: Float
)
