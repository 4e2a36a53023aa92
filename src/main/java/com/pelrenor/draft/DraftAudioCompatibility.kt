/*
 * Decides which audio file a draft uses by default and repairs the project's stored audio fields
 * in place. Every check uses isUsableAudio: a non-empty regular file with one of the listed
 * extensions. resolveDefaultAudio takes the first usable stored or explicit path and otherwise
 * searches the template's music folder. repair takes such a resolved default, syncs the default
 * fields, then keeps, clears or recovers the selected audio from an indexed path. It reports
 * through RepairResult whether the model was mutated.
 */
package com.pelrenor.draft

import com.pelrenor.editor.model.VideoEditAudioModel
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.util.FileIdentity
import java.io.File
import java.util.Locale
import kotlin.io.extension
import kotlin.io.nameWithoutExtension

/**
 * 默认音频探测链路的纯规则。
 */
object DraftAudioCompatibility {
    private val supportedExtensions = setOf("mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg")

    /** 可解码且非空的普通文件。 */
    fun isUsableAudio(path: String): Boolean {
        if (path.isBlank()) return false
        val file = File(path)
        // Extensions are lower-cased, so "a.MP3" passes. A name with no extension yields an empty
        // extension and fails.
        return file.isFile && file.length() > 0L &&
            file.extension.lowercase(Locale.US) in supportedExtensions
    }

    /**
     * 按项目默认音频、模板默认 BGM、显式路径的顺序取第一个可用音频；
     * 都不可用时从模板安装目录的 music 目录中查找。
     */
    fun resolveDefaultAudio(
        project: VideoEditProjectModel?,
        explicitDefaultAudioPath: String = "",
        installedTemplateDirPath: String = ""
    ): String {
        // Order sets priority: the project's default audio, then the template BGM, then the
        // caller's path. Blank and missing entries are skipped.
        val persisted = listOf(
            project?.audioInfo?.defaultAudioPath.orEmpty(),
            project?.templateDefaultBgMusicPath.orEmpty(),
            explicitDefaultAudioPath
        ).firstOrNull(::isUsableAudio)
        if (persisted != null) return File(persisted).absolutePath

        // The caller's directory wins, and the project's install directory is the fallback.
        val templateDir = installedTemplateDirPath
            .ifBlank { project?.templateInstallDirPath.orEmpty() }
        // The same three paths are passed as name hints even though none is usable. For example, a
        // stored "/old/bg.mp3" that was moved can still match "BG.mp3" in the music folder.
        return discoverInstalledDefault(
            templateDir,
            listOf(
                project?.audioInfo?.defaultAudioPath.orEmpty(),
                project?.templateDefaultBgMusicPath.orEmpty(),
                explicitDefaultAudioPath
            )
        )
    }

    /**
     * 同步默认音频字段；已选择音频不可用时，按索引中的有效音频恢复选择，
     * 与默认音频内容相同时则清空选择。
     */
    fun repair(
        project: VideoEditProjectModel,
        resolvedDefaultAudioPath: String,
        indexedEffectiveAudioPath: String,
        durationSec: Int
    ): RepairResult {
        // A missing audio model is created and attached, so every write below lands on the
        // project.
        val audioInfo = project.audioInfo ?: VideoEditAudioModel().also { project.audioInfo = it }
        val storedDefaultUsable = isUsableAudio(audioInfo.defaultAudioPath)
        val selectionWasUnset = audioInfo.selectedAudioPath.isBlank()
        val storedSelectedUsable = isUsableAudio(audioInfo.selectedAudioPath)
        val defaultAudioPath = resolvedDefaultAudioPath.takeIf(::isUsableAudio).orEmpty()
        var changed = false

        if (defaultAudioPath.isNotEmpty()) {
            if (audioInfo.defaultAudioPath != defaultAudioPath) {
                audioInfo.defaultAudioPath = defaultAudioPath
                changed = true
            }
            if (project.templateDefaultBgMusicPath != defaultAudioPath) {
                project.templateDefaultBgMusicPath = defaultAudioPath
                changed = true
            }
        } else {
            // With no usable resolved default, only stored values that no longer point at usable
            // files are cleared. Usable ones stay.
            if (audioInfo.defaultAudioPath.isNotEmpty() && !storedDefaultUsable) {
                audioInfo.defaultAudioPath = ""
                changed = true
            }
            if (project.templateDefaultBgMusicPath.isNotEmpty() &&
                !isUsableAudio(project.templateDefaultBgMusicPath)
            ) {
                project.templateDefaultBgMusicPath = ""
                changed = true
            }
        }

        // A still-usable selection is kept unless its content equals the default's. In that case
        // it is cleared so the default plays.
        if (storedSelectedUsable) {
            if (defaultAudioPath.isNotEmpty() && sameUsableAudio(audioInfo.selectedAudioPath, defaultAudioPath)) {
                clearSelectedAudio(audioInfo)
                return RepairResult(defaultAudioPath, recoveredSelectedAudio = false, changed = true)
            }
            return RepairResult(defaultAudioPath, recoveredSelectedAudio = false, changed = changed)
        }

        // Past the return above, the stored selection is unusable. So this reduces to "stored
        // default unusable", and staleSelection to "a selection path was set".
        val noUsableStoredAudio = !storedDefaultUsable && !storedSelectedUsable
        val staleSelection = !selectionWasUnset && !storedSelectedUsable
        val indexedAudioPath = indexedEffectiveAudioPath.takeIf(::isUsableAudio)
        val effectiveAudioPath = indexedAudioPath.orEmpty()

        // Here the selection was blank and the stored default was usable, so there is nothing to
        // recover.
        if (!noUsableStoredAudio && !staleSelection) {
            return RepairResult(defaultAudioPath, recoveredSelectedAudio = false, changed = changed)
        }
        if (effectiveAudioPath.isEmpty()) {
            // Without a usable indexed path, a stale selection is cleared only when a usable
            // default exists to fall back on.
            if (staleSelection && defaultAudioPath.isNotEmpty()) {
                clearSelectedAudio(audioInfo)
                return RepairResult(defaultAudioPath, recoveredSelectedAudio = false, changed = true)
            }
            return RepairResult(defaultAudioPath, recoveredSelectedAudio = false, changed = changed)
        }
        // An indexed file identical to the default would only duplicate it, so the selection is
        // cleared instead.
        if (defaultAudioPath.isNotEmpty() && sameUsableAudio(effectiveAudioPath, defaultAudioPath)) {
            clearSelectedAudio(audioInfo)
            return RepairResult(defaultAudioPath, recoveredSelectedAudio = false, changed = true)
        }

        // A negative duration is clamped, so -5 becomes 0. A duration of 30 gives a selected and
        // prepared range of 0.0 to 30.0, so the recovered audio counts as prepared for its own
        // path. The waveform is dropped because it belonged to the previous audio.
        val duration = durationSec.coerceAtLeast(0)
        audioInfo.selectedAudioPath = effectiveAudioPath
        audioInfo.selectedAudioDurationSec = duration
        audioInfo.beginTime = 0.0
        audioInfo.endTime = duration.toDouble()
        audioInfo.preparedAudioPath = effectiveAudioPath
        audioInfo.preparedForSelectedPath = effectiveAudioPath
        audioInfo.preparedBeginTime = 0.0
        audioInfo.preparedEndTime = duration.toDouble()
        audioInfo.preparedSourceDurationSec = duration
        audioInfo.clearWaveform()
        return RepairResult(defaultAudioPath, recoveredSelectedAudio = true, changed = true)
    }

    /**
     * Content is compared through FileIdentity only after both paths pass the usability check.
     */
    private fun sameUsableAudio(firstPath: String, secondPath: String): Boolean {
        return isUsableAudio(firstPath) && isUsableAudio(secondPath) &&
            FileIdentity.hasSameContent(File(firstPath), File(secondPath))
    }

    private fun clearSelectedAudio(audio: VideoEditAudioModel) {
        audio.selectedAudioPath = ""
        audio.selectedAudioDurationSec = 0
        audio.beginTime = 0.0
        audio.endTime = 0.0
        // The selection range is reset to zero, and prepared and waveform data are dropped through
        // the model's own helpers.
        audio.clearPreparedAudio()
        audio.clearWaveform()
    }

    private fun discoverInstalledDefault(
        installedTemplateDirPath: String,
        preferredPaths: List<String>
    ): String {
        if (installedTemplateDirPath.isBlank()) return ""
        val configured = File(installedTemplateDirPath)
        // Accepts either the template root or the music folder itself. "/t/music" is used as is,
        // and "/t" becomes "/t/music".
        val musicDir = if (configured.name.equals("music", ignoreCase = true)) {
            configured
        } else {
            File(configured, "music")
        }
        // listFiles returns null for a non-directory or an I/O error, which becomes an empty list.
        // Sorting by lower-cased name makes the choices below deterministic.
        val candidates = musicDir.listFiles()
            ?.filter { isUsableAudio(it.absolutePath) }
            ?.sortedBy { it.name.lowercase(Locale.US) }
            .orEmpty()
        if (candidates.isEmpty()) return ""
        // 按偏好路径的文件名匹配，比较忽略大小写。
        preferredPaths.asSequence()
            .map { File(it).name }
            .filter { it.isNotBlank() }
            .forEach { expectedName ->
                candidates.firstOrNull { it.name.equals(expectedName, ignoreCase = true) }
                    ?.let { return it.absolutePath }
            }
        // 其次取名为 bg_audio 的资源，再其次取唯一的候选。
        candidates.firstOrNull { it.nameWithoutExtension.equals("bg_audio", ignoreCase = true) }
            ?.let { return it.absolutePath }
        // With two or more candidates and no name match, the result is an empty string.
        return candidates.singleOrNull()?.absolutePath.orEmpty()
    }

    /**
     * defaultAudioPath is the usable resolved default or empty. recoveredSelectedAudio is true
     * only when an indexed file was written as the selection. changed tells the caller the project
     * was mutated.
     */
    data class RepairResult(
        val defaultAudioPath: String,
        val recoveredSelectedAudio: Boolean,
        val changed: Boolean
    )
}
