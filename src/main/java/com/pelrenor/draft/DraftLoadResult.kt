package com.pelrenor.draft

import com.pelrenor.bean.ZZVideoAlbumModel
import com.pelrenor.editor.model.VideoEditProjectModel

/**
 * 表示加载草稿恢复的结果包含草稿项目、草稿记录和编辑器类型信息。
 *
 * @property project 草稿对应的视频编辑项目模型。
 * @property draftRecord 草稿数据库记录中的相册数据模型。
 * @property editorType 草稿使用的编辑器类型。
 */
data class DraftLoadResult(
    val project: VideoEditProjectModel,
    val draftRecord: ZZVideoAlbumModel,
    val editorType: Int
)
