/*
 * Stores video-edit drafts as an editProject.json file in a per-draft directory plus a database
 * row, and loads them back for editing, deletes them and renames them. Saving resolves or
 * allocates the directory and writes resources, cover and render config into it. DraftCommitter
 * then writes the JSON and the row; on failure the new directory is removed or the resources added
 * in this attempt are rolled back, and on success old resources are cleaned. Loading reads the
 * JSON, falls back to migrating legacy rows only when allowed, rejects projects whose type does
 * not match the row, and repairs crop and audio data. Every stored path is resolved or rewritten
 * through VideoEditPathResolver with the same roots.
 */
package com.pelrenor.draft

import android.content.Context

import com.google.gson.Gson
import com.pelrenor.bean.ZZVideoAlbumModel
import com.pelrenor.dao.DaoSession
import com.pelrenor.dao.SingleSceneTemplateModelDao
import com.pelrenor.bean.ZZVideoAlbumModelDao
import com.pelrenor.editor.model.LegacyDraftSource
import com.pelrenor.editor.model.LegacySceneTemplateSource
import com.pelrenor.editor.model.VideoEditAudioRenderMode
import com.pelrenor.editor.model.VideoEditLegacyProjectCreation
import com.pelrenor.editor.model.VideoEditPathResolver
import com.pelrenor.editor.model.VideoEditPathRoots
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.proxy.AppConfig

import java.io.File
import java.io.IOException

import log.ZZLog

import org.json.JSONException

/**
 * roots is read from AppConfig once, at construction, unless one is passed in. It drives every
 * path resolution and the ownership checks that decide which directories save and delete may
 * remove.
 */
class DraftRepository(
    context: Context,
    private val daoSession: DaoSession,
    private val roots: VideoEditPathRoots = appRoots()
) {
    /**
     * Keeping the application context means holding the repository does not also hold a
     * shorter-lived context passed by the caller.
     */
    private val context = context.applicationContext
    private val draftDao: ZZVideoAlbumModelDao = daoSession.zzVideoAlbumModelDao
    private val projectFileStore = DraftProjectFileStore()
    private val directoryAllocator = DraftDirectoryAllocator()
    private val resourceStore = DraftResourceStore()
    private val resourceCleaner = DraftResourceCleaner(roots)
    /**
     * New drafts go through insertRecord and existing ones through updateRecord; see saveProject.
     */
    private val draftCommitter = DraftCommitter(
        projectFileStore = projectFileStore,
        insertRecord = { draftDao.insertOrReplaceInTx(it) },
        updateRecord = { draftDao.update(it) }
    )

    companion object {
        // These codes are stored in the row's editorType column; rows with a negative value are
        // classified by resolveEditorType.
        const val EDITOR_TYPE_BIG_TEMPLATE = 0
        const val EDITOR_TYPE_FREE_CREATION = 1
        const val EDITOR_TYPE_SHORT_VIDEO = 2

        fun appRoots(): VideoEditPathRoots = VideoEditPathRoots(
            productTemplateRoot = AppConfig.productSceneTemplateROOT,
            multiSceneTemplateRoot = AppConfig.multiSceneTemplateROOT,
            multiSceneSceneRoot = AppConfig.multiSceneSceneROOT,
            mediaCacheRoot = AppConfig.MEDIA_LOCAL_CACHE_ROOT
        )
    }

    /**
     * A null draftId creates a new draft in a freshly allocated directory. A non-null id must name
     * an existing row and an existing directory, otherwise IOException is thrown before anything
     * is written. The returned object is the record handed to the committer.
     */
    fun save(
        project: VideoEditProjectModel,
        draftId: Long?,
        options: DraftSaveOptions
    ): ZZVideoAlbumModel {
        val record = findExistingRecord(draftId)
        val isNew = record == null
        val saved = record ?: ZZVideoAlbumModel()
        val draftDirectory = if (isNew) {
            directoryAllocator.allocate(roots.productTemplateRoot, options.templateDirectoryName)
        } else {
            existingDraftDirectory(saved)
        }
        // Only existing drafts get a snapshot, taken before any write, so a failed save can undo
        // what this attempt added without touching the files the committed draft still uses.
        val resourceSnapshot = if (isNew) null else resourceCleaner.captureBeforeSave(draftDirectory)
        // Throwable is caught so that errors as well as exceptions trigger cleanup; the original
        // failure is always rethrown.
        val committed = try {
            saveProject(project, saved, draftDirectory, isNew, options)
        } catch (error: Throwable) {
            if (isNew) {
                deleteNewDraftDirectory(draftDirectory)
            } else {
                resourceSnapshot?.let { rollbackNewResources(draftDirectory, it, error) }
            }
            throw error
        }
        // This runs only after the commit succeeded, and its failures are logged rather than
        // thrown, so a saved draft is never reported as failed because of leftover files.
        cleanCommittedResources(project, committed, draftDirectory)
        return committed
    }

    @Throws(JSONException::class)
    fun loadForEditing(draftId: Long): DraftLoadResult? {
        val record = draftDao.load(draftId) ?: return null
        val editorType = resolveEditorType(record)
        val readResult = readProject(record)
        // Both Missing and Invalid go to the legacy path, which itself decides whether migration
        // is allowed.
        val loaded = when (readResult) {
            is DraftProjectReadResult.Loaded -> readResult.project
            else -> loadLegacyProject(record, editorType, readResult)
        } ?: return null
        if (!matchesEditorType(loaded, editorType)) return null
        if (loaded.isRecoveredFromLegacyRenderPlist) {
            DraftCropRepairer.repairLegacy(context, loaded)
        }
        val installDirectory = if (editorType == EDITOR_TYPE_BIG_TEMPLATE) {
            installedBigTemplateDirectory(loaded, record)
        } else {
            loaded.templateInstallDirPath
        }
        // An empty result keeps the install path stored in the project instead of clearing it.
        if (installDirectory.isNotEmpty()) loaded.templateInstallDirPath = installDirectory
        if (editorType == EDITOR_TYPE_SHORT_VIDEO) loaded.sceneResourcesInTemplateDir = true
        repairDraftAudio(loaded, record, installDirectory)
        return DraftLoadResult(loaded, record, editorType)
    }

    /**
     * The row is deleted first. The directory is removed only when ownedDraftContainer returns a
     * container. If that removal fails, IOException is thrown but the row is already gone.
     */
    @Throws(IOException::class)
    fun delete(draftRecord: ZZVideoAlbumModel) {
        val ownedDirectory = ownedDraftContainer(draftRecord)
        draftDao.delete(draftRecord)
        // A false return from deleteRecursively counts as success when the directory no longer
        // exists afterwards.
        if (ownedDirectory != null && ownedDirectory.exists() && !ownedDirectory.deleteRecursively() &&
            ownedDirectory.exists()
        ) {
            throw IOException("作品目录删除失败: $ownedDirectory")
        }
    }

    /**
     * Drafts with a readable editProject.json are renamed in both the JSON and the row. Rows
     * without the file are renamed in the database only when they are legacy rows. An unreadable
     * file always throws.
     */
    fun rename(draftRecord: ZZVideoAlbumModel, newName: String) {
        val readResult = readProject(draftRecord)
        when (readResult) {
            is DraftProjectReadResult.Loaded -> {
                val project = readResult.project
                val current = DraftRowValuesCodec.fromRecord(draftRecord)
                val now = System.currentTimeMillis()
                val values = current.copy(
                    videoAlbumName = newName,
                    draftVersion = 1,
                    createTime = current.createTime.takeIf { it > 0L } ?: now,
                    updateTime = now
                )
                project.projectName = newName
                val projectFile = File(project.projectRootPath, "editProject.json")
                draftCommitter.commitExisting(projectFile, project.toDraftJson(roots), draftRecord, values)
                cleanCommittedResources(project, draftRecord, File(project.projectRootPath))
            }

            DraftProjectReadResult.Missing -> {
                // A positive draftVersion means the JSON should exist, so its absence is treated
                // as an error rather than as a legacy draft.
                if (draftRecord.draftVersion > 0) {
                    throw IOException("editProject.json 缺失，禁止仅修改 DB 名称")
                }
                persistLegacyRename(draftRecord, newName)
            }

            is DraftProjectReadResult.Invalid -> {
                throw IOException(readResult.reason ?: "editProject.json 无法读取")
            }
        }
    }

    /**
     * A non-null id that matches no row throws rather than silently creating a new draft.
     */
    private fun findExistingRecord(draftId: Long?): ZZVideoAlbumModel? {
        if (draftId == null) return null
        return draftDao.load(draftId) ?: throw IOException("草稿记录不存在: $draftId")
    }

    /**
     * The order matters: projectRootPath must be set before the cover path is resolved against it,
     * and writeRenderConfig must run before buildRowValues, because it sets
     * userOutputRenderConfigPath, which the row stores.
     */
    private fun saveProject(
        project: VideoEditProjectModel,
        record: ZZVideoAlbumModel,
        draftDirectory: File,
        isNew: Boolean,
        options: DraftSaveOptions
    ): ZZVideoAlbumModel {
        val draftRoot = draftDirectory.absolutePath
        project.projectRootPath = draftRoot
        project.sceneGroupFpsTotal = project.computeSceneGroupFpsTotal()
        DraftCropRepairer.prepareForSave(context, project)

        val effectiveAudioPath = resourceStore.materialize(project, draftRoot, options.effectiveAudioPath)
        val thumbnailFileName = materializeThumbnail(project, options, draftRoot)
        val renderConfigFile = writeRenderConfig(project, options, draftRoot)
        val now = System.currentTimeMillis()
        val plistName = databaseConfigName(
            options = options,
            renderConfigName = renderConfigFile.name,
            existingRecord = record.takeIf { !isNew }
        )
        val rowValues = buildRowValues(
            project = project,
            editorType = options.editorType,
            effectiveAudioPath = effectiveAudioPath,
            plistName = plistName,
            thumbnailFileName = thumbnailFileName,
            isVip = options.isVip,
            timeLengthSec = options.timeLengthSec,
            createTime = record.createTime.takeIf { it > 0L } ?: now,
            updateTime = now
        )
        val projectFile = File(draftRoot, "editProject.json")
        val projectJson = project.toDraftJson(roots)
        if (isNew) {
            draftCommitter.commitNew(projectFile, projectJson, record, rowValues)
        } else {
            draftCommitter.commitExisting(projectFile, projectJson, record, rowValues)
        }
        return record
    }

    /**
     * Throws when the stored path is blank or not a directory, so saving over an existing draft
     * never recreates a missing directory.
     */
    private fun existingDraftDirectory(record: ZZVideoAlbumModel): File {
        val directory = VideoEditPathResolver.absolutePath(record.videoAlbumDirPath ?: "", "", roots)
        if (directory.isBlank()) throw IOException("草稿目录为空: ${record.id}")
        return File(directory).apply {
            if (!isDirectory) throw IOException("草稿目录不存在: $this")
        }
    }

    private fun deleteNewDraftDirectory(draftDirectory: File) {
        // The parent is captured before deletion so the now possibly empty container can be
        // checked afterwards.
        val parent = draftDirectory.parentFile
        draftDirectory.deleteRecursively()
        val authorizedRoot = File(roots.productTemplateRoot).canonicalFile
        val candidateGrandparent = parent?.parentFile?.canonicalFile
        // Only remove the container when it sits directly under the product template root and is left empty.
        if (candidateGrandparent == authorizedRoot) parent.listFiles()?.let {
            if (it.isEmpty()) parent.delete()
        }
    }

    /**
     * A cleanup failure is attached to the save error as suppressed, so the caller still receives
     * the original failure and can see both.
     */
    private fun rollbackNewResources(
        draftDirectory: File,
        snapshot: DraftResourceSnapshot,
        saveError: Throwable
    ) {
        try {
            resourceCleaner.rollbackFailedSave(draftDirectory, snapshot)
        } catch (cleanupError: Exception) {
            saveError.addSuppressed(cleanupError)
            ZZLog.d("DraftRepository: 保存失败资源回滚不完整: ${cleanupError.message}")
        }
    }

    /**
     * The same cleaner runs after both save and rename, which pass the committed record and the
     * project's root directory.
     */
    private fun cleanCommittedResources(
        project: VideoEditProjectModel,
        record: ZZVideoAlbumModel,
        draftDirectory: File
    ) {
        try {
            resourceCleaner.cleanAfterSuccessfulSave(project, record, draftDirectory)
        } catch (cleanupError: Exception) {
            ZZLog.d("DraftRepository: 已保存草稿的旧资源清理失败: ${cleanupError.message}")
        }
    }

    /**
     * Returns the draft directory's parent only when that parent sits directly under
     * productTemplateRoot, compared as canonical files. For example, <root>/c1/d1 yields
     * <root>/c1, while a draft stored elsewhere yields null, and delete then removes only the row.
     */
    private fun ownedDraftContainer(record: ZZVideoAlbumModel): File? {
        val directoryPath = VideoEditPathResolver.absolutePath(record.videoAlbumDirPath ?: "", "", roots)
        if (directoryPath.isBlank()) return null
        val directory = File(directoryPath).canonicalFile
        val container = directory.parentFile ?: return null
        val authorizedRoot = File(roots.productTemplateRoot).canonicalFile
        val containerParent = container.parentFile?.canonicalFile
        return container.takeIf { containerParent == authorizedRoot }
    }

    /**
     * Without a configured name the file is named after the draft directory, e.g. a draft in
     * .../d42 writes d42.json. The project stores the path of the file writeVersionedText returns,
     * not fileName, and saveProject uses that file's name.
     */
    private fun writeRenderConfig(
        project: VideoEditProjectModel,
        options: DraftSaveOptions,
        draftRoot: String
    ): File {
        val fileName = options.renderConfigFileName.ifBlank { "${File(draftRoot).name}.json" }
        val renderInput = project.renderEngineInput(options.renderFallbacks)
        return resourceStore.writeVersionedText(File(draftRoot), fileName, renderInput.sceneGroupJson).also { file ->
            project.userOutputRenderConfigPath = file.absolutePath
        }
    }

    /**
     * For big templates the stored name is the option's template config name, then the existing
     * row's plistName, then the render config file name, each used only when not blank. For
     * example, a blank option with an existing row holding t1.plist gives t1.plist, and a new
     * draft falls through to the render config name. Other editor types always store the render
     * config name.
     */
    private fun databaseConfigName(
        options: DraftSaveOptions,
        renderConfigName: String,
        existingRecord: ZZVideoAlbumModel?
    ): String = when (options.editorType) {
        EDITOR_TYPE_BIG_TEMPLATE -> options.templateConfigName
            .takeIf { it.isNotBlank() } ?: existingRecord?.plistName.orEmpty()
            .takeIf { it.isNotBlank() } ?: renderConfigName

        else -> renderConfigName
    }

    /**
     * The source is the option value, otherwise the first scene's thumbnail. http and https
     * sources are stored as-is without copying. A local source that is missing or empty falls back
     * to the default image, and if that is also unusable the save fails. The copy in the draft
     * directory is stored as a legacy macro path.
     */
    private fun materializeThumbnail(
        project: VideoEditProjectModel,
        options: DraftSaveOptions,
        draftRoot: String
    ): String {
        val source = options.thumbnailPathOrUrl.ifBlank { project.sceneItems.firstOrNull()?.thumbnailPath.orEmpty() }
        if (source.isBlank()) return ""
        if (source.startsWith("http://") || source.startsWith("https://")) return source
        val sourceFile = File(VideoEditPathResolver.absolutePath(source, project.projectRootPath, roots)).let { candidate ->
            if (candidate.isFile && candidate.length() > 0L) candidate else File(options.renderFallbacks.defaultImagePath)
        }
        if (!sourceFile.isFile || sourceFile.length() <= 0L) throw IOException("草稿封面不存在或为空: $source")
        val target = resourceStore.copyShared(sourceFile, File(draftRoot), "cover")
        return VideoEditPathResolver.legacyMacroPath(target.absolutePath, roots)
    }

    /**
     * Migration runs only when shouldMigrateLegacyDraft allows it for this read result and
     * draftVersion. Short-video and unknown editor types have no legacy form and return null.
     */
    private fun loadLegacyProject(
        record: ZZVideoAlbumModel,
        editorType: Int,
        readResult: DraftProjectReadResult
    ): VideoEditProjectModel? {
        if (!shouldMigrateLegacyDraft(readResult, record.draftVersion)) {
            logInvalidDraft(record, readResult)
            return null
        }
        val engineJson = readLegacyEngineJson(record) ?: return null
        return when (editorType) {
            EDITOR_TYPE_BIG_TEMPLATE -> {
                VideoEditLegacyProjectCreation.fromBigTemplate(
                    createLegacyDraftSource(record),
                    engineJson,
                    roots
                )
            }

            EDITOR_TYPE_FREE_CREATION -> {
                val freeConfig = VideoEditLegacyProjectCreation.parseFreeConfig(engineJson) ?: return null
                // associateWith is inline, so the return inside the lambda leaves
                // loadLegacyProject. A single scene id without template info makes the whole load
                // return null.
                val sceneSources = freeConfig.requiredSceneIds.associateWith { sceneId ->
                    legacySceneTemplateInfo(sceneId) ?: return null
                }
                VideoEditLegacyProjectCreation.fromFreeCreation(
                    createLegacyDraftSource(record),
                    freeConfig,
                    sceneSources,
                    roots
                )
            }

            else -> null
        }
    }

    /**
     * Uses the first row whose SId matches. It returns null when there is no row, no
     * wechartTempletInfo or no userInputArray. A missing thumbnail or resource directory becomes
     * an empty string instead.
     */
    private fun legacySceneTemplateInfo(sceneId: String): LegacySceneTemplateSource? {
        val model = daoSession.singleSceneTemplateModelDao.queryBuilder()
            .where(SingleSceneTemplateModelDao.Properties.SId.eq(sceneId))
            .limit(1)
            .unique() ?: return null
        val wechartTemplet = model.wechartTempletInfo ?: return null
        val userInputArray = wechartTemplet.userInputArray ?: return null
        val resourceDirectory = VideoEditPathResolver.resolveTemplateDirectory(
            model.sceneResourceFolderPath,
            roots
        )
        return LegacySceneTemplateSource(
            inputs = userInputArray.toList(),
            fpsLength = model.fpsLength,
            sourceType = model.sourceType,
            thumbnailPath = VideoEditPathResolver.resolveTemplateAsset(
                model.sceneThumbnailPath,
                roots,
                resourceDirectory
            ).orEmpty(),
            sourceRootPath = resourceDirectory.orEmpty()
        )
    }

    /**
     * A non-negative stored type wins. Otherwise a tId of -1 means free creation, e.g. editorType
     * -1 with tId -1 gives 1, and any other tId means big template.
     */
    private fun resolveEditorType(record: ZZVideoAlbumModel): Int = when {
        record.editorType >= 0 -> record.editorType
        record.tId == -1 -> EDITOR_TYPE_FREE_CREATION
        else -> EDITOR_TYPE_BIG_TEMPLATE
    }

    /**
     * Big templates need sourceType 0. Short video and free creation both need sourceType 1 and
     * are told apart by the audio render mode. A null audioInfo fails the short-video check but
     * passes the free-creation one.
     */
    private fun matchesEditorType(project: VideoEditProjectModel, editorType: Int): Boolean =
        when (editorType) {
            EDITOR_TYPE_BIG_TEMPLATE -> project.sourceType == 0

            EDITOR_TYPE_SHORT_VIDEO -> {
                project.sourceType == 1 &&
                    project.audioInfo?.renderMode == VideoEditAudioRenderMode.SCENE_BACKGROUND_USER_MAP
            }

            else -> {
                project.sourceType == 1 &&
                    project.audioInfo?.renderMode != VideoEditAudioRenderMode.SCENE_BACKGROUND_USER_MAP
            }
        }

    /**
     * The project's own install path wins if it is a directory. Otherwise the plistName without
     * its last extension names a folder under multiSceneTemplateRoot, e.g. abc.plist gives abc. A
     * name without a dot, or a folder that does not exist, yields an empty string.
     */
    private fun installedBigTemplateDirectory(
        project: VideoEditProjectModel,
        record: ZZVideoAlbumModel
    ): String {
        if (File(project.templateInstallDirPath).isDirectory) return project.templateInstallDirPath
        val legacyDirectoryName = record.plistName.orEmpty().substringBeforeLast('.', "")
        if (legacyDirectoryName.isEmpty()) return ""
        return File(roots.multiSceneTemplateRoot, legacyDirectoryName)
            .takeIf { it.isDirectory }
            ?.absolutePath
            .orEmpty()
    }

    private fun repairDraftAudio(
        project: VideoEditProjectModel,
        record: ZZVideoAlbumModel,
        installDirectory: String
    ) {
        val installResources = DraftAudioCompatibility.resolveDefaultAudio(
            project,
            installedTemplateDirPath = installDirectory
        )
        // The row's audio path is passed to the repair step alongside the template default, and
        // the duration is the row's timeLength truncated to whole seconds, e.g. 12.9 becomes 12,
        // or 0 when it is null.
        val legacyAudioPath = VideoEditPathResolver.absolutePath(record.videoAlbumBgAudioFile ?: "", "", roots)
        DraftAudioCompatibility.repair(
            project = project,
            resolvedDefaultAudioPath = installResources,
            indexedEffectiveAudioPath = legacyAudioPath,
            durationSec = record.timeLength?.toInt() ?: 0
        )
    }

    /**
     * The template JSON path is resolved relative to the draft directory. A missing file or any
     * read failure yields null, which makes the legacy load return null.
     */
    private fun readLegacyEngineJson(record: ZZVideoAlbumModel): String? {
        val videoDirectory = VideoEditPathResolver.absolutePath(record.videoAlbumDirPath ?: "", "", roots)
        val jsonPath = VideoEditPathResolver.absolutePath(
            record.videoAlbumTemplateJsonFile ?: "",
            videoDirectory,
            roots
        )
        return runCatching {
            File(jsonPath).takeIf { it.isFile }?.readText()
        }.getOrNull()
    }

    private fun createLegacyDraftSource(record: ZZVideoAlbumModel): LegacyDraftSource = LegacyDraftSource(
        templateId = record.tId,
        serverDbId = record.apiId,
        userInputMapJson = record.userInputMapInfo,
        projectDirectoryPath = record.videoAlbumDirPath,
        renderConfigPath = record.videoAlbumTemplateJsonFile,
        selectedAudioPath = record.videoAlbumBgAudioFile,
        projectName = record.videoAlbumName,
        projectDurationSec = record.timeLength
    )

    /**
     * Row paths may be legacy macro paths, so the directory is resolved before editProject.json is
     * looked up in it. A project recovered from the .bak copy is returned as loaded and only
     * logged.
     */
    private fun readProject(record: ZZVideoAlbumModel): DraftProjectReadResult {
        val videoDirectory = VideoEditPathResolver.absolutePath(record.videoAlbumDirPath ?: "", "", roots)
        val file = File(videoDirectory, "editProject.json")
        return projectFileStore.read(file, videoDirectory, roots).apply {
            if (this is DraftProjectReadResult.Loaded && recoveredFromBackup) {
                ZZLog.d("DraftRepository: 已从 editProject.json.bak 恢复 draftId=${record.id}")
            }
        }
    }

    private fun logInvalidDraft(record: ZZVideoAlbumModel, readResult: DraftProjectReadResult) {
        // Only Invalid carries a reason; Missing is logged with a fixed message.
        val reason = (readResult as? DraftProjectReadResult.Invalid)?.reason ?: "V1 草稿文件缺失"
        ZZLog.d("DraftRepository: 新草稿不可读取且禁止降级迁移 draftId=${record.id} reason=$reason")
    }

    /**
     * Paths are stored as legacy macro paths and the user input map as Gson JSON. materialTotal is
     * the number of entries in that map, and draftVersion is always 1.
     */
    private fun buildRowValues(
        project: VideoEditProjectModel,
        editorType: Int,
        effectiveAudioPath: String,
        plistName: String,
        thumbnailFileName: String,
        isVip: Boolean,
        timeLengthSec: Double,
        createTime: Long,
        updateTime: Long
    ): DraftRowValues {
        val userInputMap = LegacyFieldsWriter.userInputMap(project, roots)
        return DraftRowValues(
            tId = project.templateId,
            apiId = project.serverDbId,
            userInputMapInfo = Gson().toJson(userInputMap),
            videoAlbumThumbanil = thumbnailFileName,
            isVip = isVip,
            videoAlbumDirPath = VideoEditPathResolver.legacyMacroPath(project.projectRootPath, roots),
            plistName = plistName,
            videoAlbumTemplateJsonFile = VideoEditPathResolver.legacyMacroPath(project.userOutputRenderConfigPath, roots),
            videoAlbumBgAudioFile = VideoEditPathResolver.legacyMacroPath(effectiveAudioPath, roots),
            videoAlbumName = project.projectName,
            materialTotal = userInputMap.size,
            timeLength = timeLengthSec,
            draftVersion = 1,
            editorType = editorType,
            createTime = createTime,
            updateTime = updateTime
        )
    }

    /**
     * On a failed update the in-memory name and update time are restored, so the caller's record
     * still matches the database before the error is rethrown.
     */
    private fun persistLegacyRename(record: ZZVideoAlbumModel, newName: String) {
        val oldName = record.videoAlbumName
        val oldUpdateTime = record.updateTime
        record.videoAlbumName = newName
        record.updateTime = System.currentTimeMillis()
        try {
            draftDao.update(record)
        } catch (error: Exception) {
            record.videoAlbumName = oldName
            record.updateTime = oldUpdateTime
            throw error
        }
    }
}
