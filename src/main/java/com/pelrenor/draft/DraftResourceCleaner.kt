/*
 * Keeps a draft directory's files in step with saves of an edit project. Before a save it records
 * every regular file under the draft. After a failed save it deletes the files missing from that
 * record. After a successful save it deletes the backup and every file that neither the project
 * model nor the album record points to. All three entry points first canonicalize the draft and
 * require it to sit strictly under the product template root. Walks follow links only while their
 * targets stay inside the draft, and each deleting pass ends by pruning emptied subdirectories.
 */
package com.pelrenor.draft

import com.pelrenor.bean.ZZVideoAlbumModel
import com.pelrenor.editor.model.VideoEditCutoutMaterialModel
import com.pelrenor.editor.model.VideoEditImageMaterialModel
import com.pelrenor.editor.model.VideoEditImageOrVideoMaterialModel
import com.pelrenor.editor.model.VideoEditPathResolver
import com.pelrenor.editor.model.VideoEditPathRoots
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.editor.model.VideoEditVideoMaterialModel
import java.io.File
import java.io.IOException

/**
 * Holds only the path roots; every call takes the draft directory again, so one instance can serve
 * several drafts.
 */
internal class DraftResourceCleaner(
    private val roots: VideoEditPathRoots,
) {
    /**
     * Call this before writing; the set holds canonical paths of regular files in walk order, for
     * comparison with a later walk in rollbackFailedSave.
     */
    fun captureBeforeSave(draftDirectory: File): DraftResourceSnapshot {
        val root = requireDraftDirectory(draftDirectory)
        return DraftResourceSnapshot(
            filePaths = listFiles(root).mapTo(LinkedHashSet()) { it.path },
        )
    }

    /**
     * Undoes files left by a failed save, given a snapshot of the same draft from
     * captureBeforeSave.
     */
    fun rollbackFailedSave(
        draftDirectory: File,
        snapshot: DraftResourceSnapshot,
    ) {
        val root = requireDraftDirectory(draftDirectory)
        // Remove only files created after the snapshot, keeping the save transaction files.
        listFiles(root).forEach { file ->
            if (file.path !in snapshot.filePaths && !isTransactionFile(file)) {
                deleteFile(file)
            }
        }
        // Runs after deletion so directories emptied by it go too; the draft root itself is never
        // deleted.
        deleteEmptyDirectories(root)
    }

    fun cleanAfterSuccessfulSave(
        project: VideoEditProjectModel,
        draftRecord: ZZVideoAlbumModel,
        draftDirectory: File,
    ) {
        val root = requireDraftDirectory(draftDirectory)
        // Runs first, so a backup that is not a plain file, or cannot be deleted, aborts with
        // IOException before any resource is touched.
        deleteBackup(root)
        // Every file inside the draft that is not referenced by the project or the record gets deleted.
        val retainedPaths = linkedSetOf<String>().apply {
            // editProject.json is kept by name because no model field points to it; canonicalPath
            // makes it comparable with the canonical paths that listFiles returns.
            add(File(root, "editProject.json").canonicalPath)
            collectProjectPaths(project, root, this)
            collectRecordPaths(draftRecord, root, this)
        }
        listFiles(root).forEach { file ->
            if (file.path !in retainedPaths) {
                deleteFile(file)
            }
        }
        deleteEmptyDirectories(root)
    }

    /**
     * Gathers every path field of the project model, each resolved against projectRootPath.
     */
    private fun collectProjectPaths(
        project: VideoEditProjectModel,
        draftDirectory: File,
        retainedPaths: MutableSet<String>,
    ) {
        retainProjectPaths(
            project = project,
            draftDirectory = draftDirectory,
            retainedPaths = retainedPaths,
            project.sourceTemplateRenderConfigPath,
            project.userOutputRenderConfigPath,
            project.templateDefaultBgMusicPath,
        )
        project.sceneItems.forEach { scene ->
            retainProjectPaths(project, draftDirectory, retainedPaths, scene.thumbnailPath)
        }
        project.materialSlots.forEach { slot ->
            collectMaterialPaths(slot.material, project, draftDirectory, retainedPaths)
        }
        // A null audioInfo contributes nothing.
        project.audioInfo?.let { audio ->
            retainProjectPaths(
                project = project,
                draftDirectory = draftDirectory,
                retainedPaths = retainedPaths,
                audio.defaultAudioPath,
                audio.selectedAudioPath,
                audio.preparedAudioPath,
                audio.preparedForSelectedPath,
            )
        }
    }

    private fun collectMaterialPaths(
        material: Any?,
        project: VideoEditProjectModel,
        draftDirectory: File,
        retainedPaths: MutableSet<String>,
    ) {
        // Null and unlisted material types retain nothing; VideoEditImageOrVideoMaterialModel
        // checks both variants, so either or both may be kept.
        when (material) {
            is VideoEditImageMaterialModel -> retainImagePaths(
                material,
                project,
                draftDirectory,
                retainedPaths,
            )

            is VideoEditVideoMaterialModel -> retainVideoPaths(
                material,
                project,
                draftDirectory,
                retainedPaths,
            )

            is VideoEditCutoutMaterialModel -> retainProjectPaths(
                project = project,
                draftDirectory = draftDirectory,
                retainedPaths = retainedPaths,
                material.defaultFilePath,
                material.originalFilePath,
                material.renderFilePath,
                material.beforeImagePath,
                material.afterImagePath,
                material.mattingFilePath,
            )

            is VideoEditImageOrVideoMaterialModel -> {
                material.imageMaterial?.let {
                    retainImagePaths(it, project, draftDirectory, retainedPaths)
                }
                material.videoMaterial?.let {
                    retainVideoPaths(it, project, draftDirectory, retainedPaths)
                }
            }
        }
    }

    private fun retainImagePaths(
        material: VideoEditImageMaterialModel,
        project: VideoEditProjectModel,
        draftDirectory: File,
        retainedPaths: MutableSet<String>,
    ) {
        retainProjectPaths(
            project = project,
            draftDirectory = draftDirectory,
            retainedPaths = retainedPaths,
            material.defaultFilePath,
            material.originalFilePath,
            material.renderFilePath,
        )
    }

    private fun retainVideoPaths(
        material: VideoEditVideoMaterialModel,
        project: VideoEditProjectModel,
        draftDirectory: File,
        retainedPaths: MutableSet<String>,
    ) {
        retainProjectPaths(
            project = project,
            draftDirectory = draftDirectory,
            retainedPaths = retainedPaths,
            material.defaultFilePath,
            material.originalFilePath,
            material.renderFilePath,
            material.thumbnailPath,
            material.audioPath,
        )
    }

    /**
     * Record paths resolve against the draft directory, unlike project paths, which resolve
     * against the project root.
     */
    private fun collectRecordPaths(
        draftRecord: ZZVideoAlbumModel,
        draftDirectory: File,
        retainedPaths: MutableSet<String>,
    ) {
        retainRecordPath(
            draftRecord.videoAlbumThumbanil,
            draftDirectory,
            retainedPaths,
        )
        retainRecordPath(
            draftRecord.videoAlbumTemplateJsonFile,
            draftDirectory,
            retainedPaths,
        )
        retainRecordPath(
            draftRecord.videoAlbumBgAudioFile,
            draftDirectory,
            retainedPaths,
        )
    }

    private fun retainProjectPaths(
        project: VideoEditProjectModel,
        draftDirectory: File,
        retainedPaths: MutableSet<String>,
        vararg paths: String?,
    ) {
        // Null entries become empty strings, and a blank resolved result is dropped in
        // retainOwnedFile.
        paths.forEach { path ->
            retainOwnedFile(
                VideoEditPathResolver.absolutePath(
                    path.orEmpty(),
                    project.projectRootPath,
                    roots,
                ),
                draftDirectory = draftDirectory,
                retainedPaths = retainedPaths,
            )
        }
    }

    private fun retainRecordPath(
        path: String?,
        draftDirectory: File,
        retainedPaths: MutableSet<String>,
    ) {
        val value = path.orEmpty()
        // Remote resources are not stored in the draft directory.
        if (value.startsWith("http://") || value.startsWith("https://")) return
        retainOwnedFile(
            VideoEditPathResolver.absolutePath(
                value,
                draftDirectory.absolutePath,
                roots,
            ),
            draftDirectory = draftDirectory,
            retainedPaths = retainedPaths,
        )
    }

    private fun retainOwnedFile(
        path: String,
        draftDirectory: File,
        retainedPaths: MutableSet<String>,
    ) {
        // Blank resolved paths are ignored.
        if (path.isBlank()) return
        val file = File(path).canonicalFile
        // Paths outside the draft, including the draft directory itself, are not retained;
        // listFiles never yields them either, so they are never deleted here.
        if (!file.isInside(draftDirectory)) return
        retainedPaths.add(file.path)
    }

    private fun deleteBackup(draftDirectory: File) {
        val backup = File(draftDirectory, "editProject.json.bak")
        if (!backup.exists()) return
        if (!backup.isFile || !backup.delete()) {
            throw IOException("草稿备份删除失败: $backup")
        }
    }

    private fun listFiles(draftDirectory: File): List<File> {
        val files = mutableListOf<File>()
        appendFiles(draftDirectory, draftDirectory, files)
        return files
    }

    private fun appendFiles(
        directory: File,
        draftDirectory: File,
        result: MutableList<File>,
    ) {
        // A null listing, from an unreadable path or one that is not a directory, throws rather
        // than treating the subtree as empty.
        val children = directory.listFiles()
            ?: throw IOException("草稿目录无法读取: $directory")
        children.forEach { child ->
            val canonicalChild = child.canonicalFile
            // Links resolving outside the draft directory are skipped.
            if (!canonicalChild.isInside(draftDirectory)) return@forEach
            // Entries that are neither directory nor regular file, such as dangling links, are
            // skipped.
            when {
                canonicalChild.isDirectory -> {
                    // Recursion uses the canonical child, so recorded paths are canonical at every
                    // depth.
                    appendFiles(canonicalChild, draftDirectory, result)
                }
                canonicalChild.isFile -> {
                    result.add(canonicalChild)
                }
            }
        }
    }

    /**
     * Works depth-first: children are pruned before their parent is checked, so a chain of nested
     * empty directories collapses in one pass.
     */
    private fun deleteEmptyDirectories(draftDirectory: File) {
        draftDirectory.listFiles()?.forEach { child ->
            val canonicalChild = child.canonicalFile
            if (!canonicalChild.isDirectory || !canonicalChild.isInside(draftDirectory)) {
                return@forEach
            }
            deleteEmptyDirectories(canonicalChild)
            val children = canonicalChild.listFiles()
            // A directory whose listing fails is left in place.
            if (children != null && children.isEmpty()) {
                if (!canonicalChild.delete()) {
                    throw IOException("草稿空目录删除失败: $canonicalChild")
                }
            }
        } ?: throw IOException("草稿目录无法读取: $draftDirectory")
    }

    private fun deleteFile(file: File) {
        // A failed delete is an error only if the file still exists, so a file that is already
        // gone passes silently.
        if (file.delete()) return
        if (!file.exists()) return
        throw IOException("草稿资源删除失败: $file")
    }

    /**
     * Matches by name alone, so these names are spared at any depth of the draft.
     */
    private fun isTransactionFile(file: File): Boolean {
        return file.name == "editProject.json" ||
            file.name == "editProject.json.bak" ||
            file.name == ".editProject.json.row-commit-failed"
    }

    private fun requireDraftDirectory(directory: File): File {
        val canonicalDraft = directory.canonicalFile
        if (!canonicalDraft.isDirectory) {
            throw IOException("草稿目录不存在: $canonicalDraft")
        }
        // The draft must be a strict descendant of this root, so the root itself can never be
        // cleaned.
        val root = File(roots.productTemplateRoot).canonicalFile
        if (!canonicalDraft.isInside(root)) {
            throw IOException("草稿目录不属于作品根目录: $canonicalDraft")
        }
        return canonicalDraft
    }

    // True only for strict descendants of the directory, never the directory itself.
    private fun File.isInside(directory: File): Boolean {
        // Appending the separator stops prefix matches on siblings: with directory /a/b, the path
        // /a/bc/x fails because it does not start with /a/b/.
        return path.startsWith(directory.path + File.separator)
    }
}
