package com.pelrenor.draft

import com.pelrenor.editor.model.VideoEditProjectModel

/**
 * 表示草稿项目数据的读取结果。
 * 读取结果包含成功加载、文件缺失或数据无效三种状态。
 */
sealed class DraftProjectReadResult {
    /**
     * 表示草稿项目数据成功读取并转换为项目模型。
     * 当该结果来自备份恢复时，[recoveredFromBackup]用于上层决定是否持久化修复。
     *
     * @property project 成功读取的草稿项目模型。
     * @property recoveredFromBackup 是否由备份恢复正式文件。
     */
    data class Loaded(
        val project: VideoEditProjectModel,
        val recoveredFromBackup: Boolean = false,
    ) : DraftProjectReadResult()

    /**
     * 表示草稿项目数据文件不存在。
     */
    data object Missing : DraftProjectReadResult()

    /**
     * 表示草稿项目数据存在但无法解析或校验。
     *
     * @property reason 草稿项目数据无效原因。
     */
    data class Invalid(val reason: String?) : DraftProjectReadResult()
}
