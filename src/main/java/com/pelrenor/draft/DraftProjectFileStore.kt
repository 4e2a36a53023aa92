/*
 * Keeps a draft project JSON file safe across crashes by never writing it in place. write puts the
 * bytes into a random-named temp file in the same directory and fsyncs it. It then copies the
 * current primary into `.bak` the same way and renames the temp over the primary. read checks the
 * commit-failed marker first, then tries the primary, then falls back to `.bak`, copying it over
 * the primary only when canRestoreBackup accepts it. rollbackLastWrite relies on the `.bak` that
 * the last write left, and the marker methods fence off a draft whose database row did not commit.
 */
package com.pelrenor.draft

import com.pelrenor.editor.model.VideoEditPathRoots
import com.pelrenor.editor.model.VideoEditProjectModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * 管理草稿项目文件的安全写入、读取、备份和恢复流程。
 * 草稿内容会先安全写入临时文件，提交后再更新正式草稿文件并保留上一份备份。
 * 读取时优先读取正式草稿文件，必要时按版本策略使用备份恢复正式文件。
 *
 * @param beforeCommit 正式草稿文件替换前执行的回调。
 */
class DraftProjectFileStore(
    private val beforeCommit: ((temporary: File, target: File) -> Unit)? = null,
) {
    /**
     * 安全写入草稿项目文件，先写临时文件并 fsync，再原子替换正式文件。
     * 写入前会替换上一轮备份，保证正式文件和 .bak 都是完整 JSON。
     *
     * @param target 正式草稿文件。
     * @param content 已序列化的 editProject.json 内容。
     */
    fun write(target: File, content: String) {
        val parent = target.parentFile ?: throw IOException("草稿文件缺少父目录: $target")
        // The second isDirectory check covers mkdirs returning false because the directory already
        // exists by then.
        if (!parent.isDirectory && !parent.mkdirs() && !parent.isDirectory) {
            throw IOException("草稿目录创建失败: $parent")
        }
        // A fresh UUID name per call avoids clashing with older leftovers, and the finally block
        // deletes the temp file if any step throws before the rename consumes it.
        val temporary = temporaryFile(target)
        try {
            writeSynced(temporary, content.toByteArray(StandardCharsets.UTF_8))
            // The hook runs after the new content is durable but before the backup and rename, so
            // if it throws, neither the primary nor `.bak` has changed.
            beforeCommit?.invoke(temporary, target)
            // On a first write there is no primary, so any existing `.bak` is left untouched;
            // otherwise `.bak` ends up holding the content from before this write.
            if (target.isFile) {
                writeBackup(target)
            }
            // A failed rename throws, and by then `.bak` already equals the unchanged primary.
            replaceByRename(temporary, target)
        } finally {
            if (temporary.exists()) {
                temporary.delete()
            }
        }
    }

    /**
     * 安全读取草稿项目文件，支持正式文件、备份恢复和 DB commit failed 标记校验。
     * 系统支持版本读取、保护 DB commit marker 未清理成功。
     *
     * @param target 正式草稿文件。
     * @param projectRootPath 草稿项目根路径。
     * @param roots 当前绝对路径根目录集合。
     * @param canRestoreBackup 判断备份恢复的安全校验回调。
     * @return 草稿文件读取结果。
     */
    fun read(
        target: File,
        projectRootPath: String,
        roots: VideoEditPathRoots,
        canRestoreBackup: (VideoEditProjectModel) -> Boolean = { true },
    ): DraftProjectReadResult {
        // The marker blocks every path, including backup restore, until clearRowCommitFailed
        // removes it.
        if (rowCommitFailedMarker(target).exists()) {
            return DraftProjectReadResult.Invalid("editProject.json 上次 DB 提交失败")
        }
        if (target.exists() && !target.isFile) {
            return DraftProjectReadResult.Invalid("editProject.json 不是普通文件")
        }
        if (target.isFile) {
            val content = runCatching { target.readText() }.getOrNull()
            // The version is probed from the raw JSON apart from loadDraft, so an unsupported
            // version is rejected before any backup fallback; unreadable or non-JSON content gives
            // null and falls through to normal parsing.
            val explicitVersion = content?.let(::explicitProjectVersion)
            // 高于 1 的显式版本不受支持
            if (explicitVersion != null && explicitVersion > 1) {
                return DraftProjectReadResult.Invalid(
                    "editProject.json 版本不受支持: $explicitVersion"
                )
            }
            readCandidate(target, projectRootPath, roots)?.let { project ->
                return DraftProjectReadResult.Loaded(project)
            }
            // Reached only when the primary exists but does not load, so a restore here overwrites
            // a broken primary.
            val backup = backupFile(target)
            readCandidate(backup, projectRootPath, roots)?.let { project ->
                // 备份须通过安全校验才允许覆盖无法解析的主文件。
                if (!canRestoreBackup(project)) {
                    return DraftProjectReadResult.Invalid("editProject.json 备份缺少安全恢复信息")
                }
                if (!restorePrimaryFromBackup(target, backup)) {
                    return DraftProjectReadResult.Invalid("editProject.json 备份恢复失败")
                }
                return DraftProjectReadResult.Loaded(project, recoveredFromBackup = true)
            }
            // When neither file loads, nothing on disk is modified.
            return DraftProjectReadResult.Invalid("editProject.json 无法解析")
        }
        // With the primary absent, an unloadable backup is reported as Invalid, not Missing, so
        // callers do not treat the draft as never created.
        val backup = backupFile(target)
        if (backup.isFile) {
            val project = readCandidate(backup, projectRootPath, roots)
                ?: return DraftProjectReadResult.Invalid("editProject.json 备份无法解析")
            if (!canRestoreBackup(project)) {
                return DraftProjectReadResult.Invalid("editProject.json 备份缺少安全恢复信息")
            }
            if (!restorePrimaryFromBackup(target, backup)) {
                return DraftProjectReadResult.Invalid("editProject.json 备份恢复失败")
            }
            return DraftProjectReadResult.Loaded(project, recoveredFromBackup = true)
        }
        // Missing needs no marker, no primary and no regular `.bak` file; shouldMigrateLegacyDraft
        // allows legacy migration only for this result.
        return DraftProjectReadResult.Missing
    }

    /**
     * 回滚本次写入的草稿文件。
     * 首次创建的文件直接删除，覆盖已有草稿的场景恢复进入本次写入前的上一份内容。
     *
     * @param target 本次写入的正式文件。
     * @param hadPrimary 调用前正式文件是否已经存在。
     * @return 是否成功恢复到调用前状态。
     */
    internal fun rollbackLastWrite(target: File, hadPrimary: Boolean): Boolean =
        if (hadPrimary) {
            // Restores the pre-write content that write copied into `.bak`; returns false when no
            // backup file exists.
            val backup = backupFile(target)
            backup.isFile && restorePrimaryFromBackup(target, backup)
        } else {
            // For a first write, removing the new primary returns to the no-file state, and an
            // already absent file counts as success.
            !target.exists() || target.delete()
        }

    /**
     * 写入草稿 DB 提交失败标记。
     * 该标记存在时读取直接返回无效结果，不再自动恢复或迁移。
     *
     * @param target 正式草稿文件。
     */
    internal fun markRowCommitFailed(target: File) {
        val marker = rowCommitFailedMarker(target)
        val temporary = temporaryFile(marker)
        try {
            // Only the marker's existence is ever checked, never its content; temp plus rename
            // makes it appear all at once.
            writeSynced(temporary, "failed".toByteArray(StandardCharsets.UTF_8))
            replaceByRename(temporary, marker)
        } finally {
            if (temporary.exists()) {
                temporary.delete()
            }
        }
    }

    /**
     * 用于给指定正式草稿文件生成 DB 提交失败标记路径。
     * 标记文件与草稿正式文件同目录，命名基于正式文件名。
     *
     * @param target 正式草稿文件。
     * @return commit failed 标记文件。
     */
    internal fun rowCommitFailedMarker(target: File): File =
        File(target.parentFile, ".${target.name}.row-commit-failed")

    /**
     * 先将失败标记原子改名再删除，以此清理标记；`.bak` 保持不变。
     *
     * @param target 正式草稿文件。
     */
    internal fun clearRowCommitFailed(target: File) {
        val marker = rowCommitFailedMarker(target)
        if (!marker.exists()) {
            return
        }
        val removed = temporaryFile(marker)
        // The rename makes the marker vanish in one step; the renamed file no longer matches the
        // marker name, so read is unaffected whether or not the later delete succeeds.
        if (!marker.renameTo(removed)) {
            throw IOException("草稿 DB 失败标记清理失败: $marker")
        }
        removed.delete()
    }

    /**
     * 用于从正式文件或备份文件中读取可加载的草稿项目候选。
     * 读取到的内容交给 `VideoEditProjectModel.loadDraft` 解析。
     *
     * @param file 正式文件或备份文件。
     * @param projectRootPath 草稿项目根路径。
     * @param roots 当前绝对路径根目录集合。
     * @return 可加载草稿项目；文件不可读或校验失败时返回 null。
     */
    private fun readCandidate(
        file: File,
        projectRootPath: String,
        roots: VideoEditPathRoots,
    ): VideoEditProjectModel? {
        // Directories and missing files both yield null.
        if (!file.isFile) {
            return null
        }
        val content = runCatching { file.readText() }.getOrNull() ?: return null
        // A null from loadDraft is passed straight through as "not loadable".
        return VideoEditProjectModel.loadDraft(
            content,
            projectRootPath,
            roots,
        )
    }

    /**
     * 从 JSON 中只读取显式声明的版本号。
     *
     * @param json 正式文件或备份内容。
     * @return 显式 projectVersion；缺失或非法时返回 null，交由正常解码结果决定是否受支持。
     */
    private fun explicitProjectVersion(json: String): Int? {
        return try {
            // Parse errors, a non-object root or a non-primitive field all throw and are caught as
            // null; a fractional or out-of-range number gives null from intOrNull.
            val element = Json.parseToJsonElement(json).jsonObject["projectVersion"]
            element?.jsonPrimitive?.intOrNull
        } catch (error: Exception) {
            null
        }
    }

    /**
     * 将当前已存在的正式草稿文件复制为上一版本备份。
     * 备份本身通过临时文件和原子改名写入，避免备份半截时误影响恢复。
     *
     * @param target 正式草稿文件。
     */
    private fun writeBackup(target: File) {
        val backup = backupFile(target)
        val temporary = temporaryFile(backup)
        try {
            // Copies the primary byte for byte, reading it whole into memory.
            writeSynced(temporary, target.readBytes())
            replaceByRename(temporary, backup)
        } finally {
            if (temporary.exists()) {
                temporary.delete()
            }
        }
    }

    /**
     * 使用备份文件修复缺失或损坏的正式草稿文件。
     * 修复也走临时文件原子替换，避免恢复过程中再次写出半截正式文件。
     *
     * @param target 正式草稿文件。
     * @param backup 可读取的备份文件。
     * @return 是否恢复成功。
     */
    private fun restorePrimaryFromBackup(target: File, backup: File): Boolean {
        val temporary = temporaryFile(target)
        return try {
            // An IOException from reading the backup or from the rename becomes false; other
            // exceptions propagate.
            writeSynced(temporary, backup.readBytes())
            replaceByRename(temporary, target)
            true
        } catch (_: IOException) {
            false
        } finally {
            if (temporary.exists()) {
                temporary.delete()
            }
        }
    }

    /**
     * 写入内容并强制刷新到稳定存储，给原子改名提供可恢复的完整 inode。
     * 调用方负责确保目标目录存在，临时文件负责承载本次完整写入内容。
     *
     * @param file 临时文件。
     * @param bytes 待写入 JSON 字节。
     */
    private fun writeSynced(file: File, bytes: ByteArray) {
        FileOutputStream(file).use { output ->
            output.write(bytes)
            output.flush()
            // sync forces the bytes to the device before the caller renames, so a crash after the
            // rename cannot expose a file whose data never reached the disk.
            output.fd.sync()
        }
    }

    /**
     * 使用同目录临时文件原子替换目标文件，替换失败时保持正式文件不进入半截状态。
     * 文件系统不支持替换同名文件时显式失败，调用方可以选择保留旧版本恢复。
     *
     * @param temporary 已完整写入并 fsync 的临时文件。
     * @param target 正式文件或备份文件。
     */
    private fun replaceByRename(temporary: File, target: File) {
        // renameTo reports failure by returning false, so this turns it into an IOException that
        // the callers' finally blocks and restorePrimaryFromBackup's catch handle.
        if (!temporary.renameTo(target)) {
            throw IOException("草稿文件原子替换失败: $temporary -> $target")
        }
    }

    /**
     * 获取草稿项目文件的备份文件路径。
     * `.bak` 与正式 editProject.json 同目录，只表示上一轮已提交内容。
     *
     * @param target 正式草稿文件。
     * @return 对应的 .bak 备份文件。
     */
    internal fun backupFile(target: File): File =
        File(target.parentFile, "${target.name}.bak")

    /**
     * 为当前草稿写入生成唯一的同目录临时文件，文件名以点号开头。
     *
     * @param target 正式草稿文件。
     * @return 本次写入使用的临时文件。
     */
    private fun temporaryFile(target: File): File =
        File(target.parentFile, ".${target.name}.${UUID.randomUUID()}.tmp")

}
