/*
 * Commits a draft in two stages: it writes the project JSON through the file store, then applies
 * the new row values and persists the record. The public entry points choose an insert or an
 * update callback. If persisting throws, the record's previous values are restored and the file
 * write is rolled back. If the rollback also fails, a row-commit-failed marker is written instead.
 * A successful commit clears that marker.
 */
package com.pelrenor.draft

import com.pelrenor.bean.ZZVideoAlbumModel
import java.io.File
import java.io.IOException

/**
 * 草稿提交：先写 editProject.json 再持久化记录；记录持久化失败时恢复行值并回滚文件。
 */
class DraftCommitter(
    private val projectFileStore: DraftProjectFileStore,
    private val insertRecord: (ZZVideoAlbumModel) -> Unit,
    private val updateRecord: (ZZVideoAlbumModel) -> Unit
) {
    fun commitNew(
        projectFile: File,
        projectJson: String,
        draftRecord: ZZVideoAlbumModel,
        nextValues: DraftRowValues
    ) = commit(projectFile, projectJson, draftRecord, nextValues, insertRecord)

    fun commitExisting(
        projectFile: File,
        projectJson: String,
        draftRecord: ZZVideoAlbumModel,
        nextValues: DraftRowValues
    ) = commit(projectFile, projectJson, draftRecord, nextValues, updateRecord)

    private fun commit(
        projectFile: File,
        projectJson: String,
        draftRecord: ZZVideoAlbumModel,
        nextValues: DraftRowValues,
        persistRecord: (ZZVideoAlbumModel) -> Unit
    ) {
        // The snapshot is taken before any change so the record can be restored on failure.
        val oldValues = DraftRowValuesCodec.fromRecord(draftRecord)
        // This is checked before writing, so rollbackLastWrite knows whether a file existed before
        // this write.
        val hadExisting = projectFile.isFile
        projectFileStore.write(projectFile, projectJson)
        DraftRowValuesCodec.apply(nextValues, draftRecord)
        try {
            persistRecord(draftRecord)
        } catch (failure: Exception) {
            DraftRowValuesCodec.apply(oldValues, draftRecord)
            if (!projectFileStore.rollbackLastWrite(projectFile, hadExisting)) {
                // 回滚失败时标记行提交失败；标记失败作为被抑制异常附加。
                val withRollbackFailure = IOException(
                    "DB 提交失败且 editProject.json 无法回滚",
                    failure
                )
                try {
                    projectFileStore.markRowCommitFailed(projectFile)
                } catch (markerFailure: Exception) {
                    withRollbackFailure.addSuppressed(markerFailure)
                }
                throw withRollbackFailure
            }
            // When the rollback succeeds, the original persistence exception is rethrown
            // unchanged.
            throw failure
        }
        // This line is reached only after the record was persisted without error.
        projectFileStore.clearRowCommitFailed(projectFile)
    }
}
