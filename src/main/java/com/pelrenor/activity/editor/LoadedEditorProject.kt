package com.pelrenor.activity.editor

import com.pelrenor.bean.VideoModel
import com.pelrenor.bean.ZZVideoAlbumModel
import com.pelrenor.editor.model.VideoEditProjectModel

/**
 * 编辑器加载得到的项目、草稿记录、编辑类型及可选的短视频模板。
 */
data class LoadedEditorProject(
    val project: VideoEditProjectModel,
    val draftRecord: ZZVideoAlbumModel?,
    val editorType: Int,
    val shortVideoTemplate: VideoModel? = null
)
