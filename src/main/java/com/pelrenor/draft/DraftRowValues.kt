package com.pelrenor.draft

/**
 * 表实体 `ZZVideoAlbumModel` 的行值视图。
 *
 * 把一行草稿的全部字段固化下来，让写回与读取都在同一份值上操作；
 * 空值折叠集中在 [DraftRowValuesCodec] 这一处。
 */
data class DraftRowValues(
    var tId: Int = 0,
    var apiId: Int = 0,
    var userInputMapInfo: String? = null,
    var videoAlbumThumbanil: String? = null,
    var isVip: Boolean = false,
    var videoAlbumDirPath: String? = null,
    var plistName: String? = null,
    var videoAlbumTemplateJsonFile: String? = null,
    var videoAlbumBgAudioFile: String? = null,
    var videoAlbumName: String? = null,
    var materialTotal: Int = 0,
    var timeLength: Double? = null,
    var draftVersion: Int = 0,
    var editorType: Int = -1,
    var createTime: Long = 0,
    var updateTime: Long = 0,
)
