/*
 * Converts one draft row between the persisted ZZVideoAlbumModel entity and the DraftRowValues
 * snapshot. fromRecord copies every field out of an entity into a new snapshot, and apply copies
 * every field of a snapshot back onto an existing entity. A snapshot taken by fromRecord and
 * passed unchanged to apply writes "" and 0.0 wherever the entity held null.
 */
package com.pelrenor.draft

import com.pelrenor.bean.ZZVideoAlbumModel

/**
 * 在 [ZZVideoAlbumModel] 与 [DraftRowValues] 之间转换。
 * 读取时把为 null 的字符串折叠为 ""，把为 null 的时长折叠为 0.0；写回时按原值直接赋值。
 */
object DraftRowValuesCodec {

    /**
     * Numeric, boolean and time fields are copied unchanged, so editorType takes the entity's
     * value, not the -1 default of DraftRowValues.
     */
    fun fromRecord(draftRecord: ZZVideoAlbumModel): DraftRowValues = DraftRowValues(
        tId = draftRecord.tId,
        apiId = draftRecord.apiId,
        userInputMapInfo = draftRecord.userInputMapInfo ?: "",
        videoAlbumThumbanil = draftRecord.videoAlbumThumbanil ?: "",
        isVip = draftRecord.isVip,
        videoAlbumDirPath = draftRecord.videoAlbumDirPath ?: "",
        plistName = draftRecord.plistName ?: "",
        videoAlbumTemplateJsonFile = draftRecord.videoAlbumTemplateJsonFile ?: "",
        videoAlbumBgAudioFile = draftRecord.videoAlbumBgAudioFile ?: "",
        videoAlbumName = draftRecord.videoAlbumName ?: "",
        materialTotal = draftRecord.materialTotal,
        timeLength = draftRecord.timeLength ?: 0.0,
        draftVersion = draftRecord.draftVersion,
        editorType = draftRecord.editorType,
        createTime = draftRecord.createTime,
        updateTime = draftRecord.updateTime
    )

    /**
     * Overwrites every field in place, tId and createTime included, so values from another row
     * would also change this row's identity and creation time.
     */
    fun apply(values: DraftRowValues, draftRecord: ZZVideoAlbumModel) {
        draftRecord.tId = values.tId
        draftRecord.apiId = values.apiId
        draftRecord.userInputMapInfo = values.userInputMapInfo
        draftRecord.videoAlbumThumbanil = values.videoAlbumThumbanil
        draftRecord.isVip = values.isVip
        draftRecord.videoAlbumDirPath = values.videoAlbumDirPath
        draftRecord.plistName = values.plistName
        draftRecord.videoAlbumTemplateJsonFile = values.videoAlbumTemplateJsonFile
        draftRecord.videoAlbumBgAudioFile = values.videoAlbumBgAudioFile
        draftRecord.videoAlbumName = values.videoAlbumName
        draftRecord.materialTotal = values.materialTotal
        // A snapshot built directly with a null timeLength writes null onto the entity.
        draftRecord.timeLength = values.timeLength
        draftRecord.draftVersion = values.draftVersion
        draftRecord.editorType = values.editorType
        draftRecord.createTime = values.createTime
        draftRecord.updateTime = values.updateTime
    }
}
