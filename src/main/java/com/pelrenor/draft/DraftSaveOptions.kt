package com.pelrenor.draft

import com.pelrenor.editor.model.EditorRenderFallbacks

/**
 * 草稿保存的流程级选项（不属于模板字段本身）。
 *
 * @property editorType       编辑器类型。
 * @property isVip            是否使用 VIP 模板。
 * @property thumbnailPathOrUrl 封面图路径或 URL。
 * @property timeLengthSec    视频总时长（秒）。
 * @property templateConfigName    模板配置文件名。
 * @property templateDirectoryName 模板目录名。
 * @property renderConfigFileName  渲染配置文件名。
 * @property renderFallbacks       渲染兜底资源。
 * @property effectiveAudioPath    实际使用的音频路径。
 */
data class DraftSaveOptions(
    val editorType: Int,
    val isVip: Boolean,
    val thumbnailPathOrUrl: String = "",
    val timeLengthSec: Double,
    val templateConfigName: String = "",
    val templateDirectoryName: String = "",
    val renderConfigFileName: String = "",
    val renderFallbacks: EditorRenderFallbacks,
    val effectiveAudioPath: String = "",
)
