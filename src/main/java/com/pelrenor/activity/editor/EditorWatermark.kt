package com.pelrenor.activity.editor

/**
 * 导出水印描述：应用名、图标路径及图标宽高比。
 */
data class EditorWatermark(
    val appName: String,
    val iconPath: String,
    val aspect: Double
)
