/*
 * Copies a draft's media and audio files into a base directory under names made from a prefix and
 * the SHA-256 of their content, then rewrites the project model's paths to point at those copies.
 * materialize walks each material slot and sends render files through ensureInDirectory into the
 * base path. Originals, mattings and thumbnails go through copySlotResource into
 * editOriginalMaterials. Both fall back to copyShared or copyForSlot, and every real copy ends in
 * publish, which hashes while writing a temp file and then renames it under a shared lock.
 */
package com.pelrenor.draft

import com.pelrenor.editor.model.VideoEditCutoutMaterialModel
import com.pelrenor.editor.model.VideoEditImageMaterialModel
import com.pelrenor.editor.model.VideoEditImageOrVideoMaterialModel
import com.pelrenor.editor.model.VideoEditProjectModel
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.VideoEditVideoMaterialModel
import com.pelrenor.util.FileIdentity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.UUID

/**
 * beforeSourceCopy is called with the source file just before a real copy starts; it is not called
 * when an existing content-addressed file is reused.
 */
internal class DraftResourceStore(
    private val beforeSourceCopy: ((File) -> Unit)? = null,
) {
    companion object {
        /**
         * Held in the companion object, so the check-then-rename in publish is serialized across
         * every store instance in the process.
         */
        private val PUBLISH_LOCK = Any()
    }

    /**
     * Mutates project in place and returns the audio path the caller should use, or an empty
     * string when the project has no audioInfo. Any nonempty referenced path that is missing or
     * empty makes it throw IOException.
     */
    fun materialize(
        project: VideoEditProjectModel,
        basePath: String,
        effectiveAudioPath: String? = null,
    ): String {
        val materialsDir = File(basePath, "editOriginalMaterials")
        project.materialSlots.forEach { slot ->
            materializeMaterial(slot.material, slot, File(basePath), materialsDir)
        }

        // Material slots have already been copied even when this returns early.
        val audio = project.audioInfo ?: return ""
        val defaultPath = audio.defaultAudioPath
        val selectedPath = audio.selectedAudioPath
        val preparedPath = audio.persistedPreparedAudioPath()
        // Priority order: an explicit effectiveAudioPath, then the persisted prepared path, then
        // renderAudioPath(). For example, a null effectiveAudioPath with an empty prepared path
        // falls through to renderAudioPath().
        val candidate = effectiveAudioPath.orEmpty().ifEmpty {
            preparedPath.ifEmpty { audio.renderAudioPath() }
        }

        project.templateDefaultBgMusicPath = defaultPath
        audio.selectedAudioPath = ensureInDirectory(selectedPath, File(basePath))
        // Compares against defaultPath and selectedPath as they were before the previous line
        // rewrote selectedAudioPath. A candidate equal to the old selected path reuses the copy
        // just made instead of copying again. An empty candidate yields renderAudioPath()
        // uncopied, and the default path is returned as is.
        val stored = when (candidate) {
            "" -> audio.renderAudioPath()
            defaultPath -> audio.defaultAudioPath
            selectedPath -> audio.selectedAudioPath
            else -> ensureInDirectory(candidate, File(basePath))
        }

        // Prepared audio is recorded only when it is a nonempty file distinct from the selected
        // track. The selection and trim window it was made for are stored with it.
        return if (
            audio.selectedAudioPath.isNotEmpty() &&
            candidate.isNotEmpty() &&
            candidate != selectedPath &&
            stored != audio.selectedAudioPath
        ) {
            audio.preparedAudioPath = stored
            audio.preparedForSelectedPath = audio.selectedAudioPath
            audio.preparedBeginTime = audio.beginTime
            audio.preparedEndTime = audio.endTime
            audio.preparedSourceDurationSec = audio.selectedAudioDurationSec
            stored
        } else {
            // Reached, for example, when the candidate is the selected track itself, so stale
            // prepared fields are cleared.
            audio.clearPreparedAudio()
            stored
        }
    }

    /**
     * Returns source itself when it already sits directly in directory with a content-addressed
     * name. Otherwise it returns a file named prefix_hash.extension, so identical content under
     * the same prefix maps to one file.
     */
    fun copyShared(
        source: File,
        directory: File,
        prefix: String = "source",
    ): File {
        requireSource(source)
        reusableContentAddressedFile(source, directory)?.let { return it }
        beforeSourceCopy?.invoke(source)
        return publish(directory, source.extension, prefix) { output, digest ->
            source.inputStream().use { input -> copyAndDigest(input, output, digest) }
        }
    }

    /**
     * Works like copyShared, but the prefix joins the slot index, slot key and tag. For example,
     * slot 3, key "bg" and tag "original" give "3_bg_original" if those parts pass the naming
     * checks unchanged.
     */
    fun copyForSlot(
        source: File,
        directory: File,
        slotIndex: Int,
        slotKey: String,
        tag: String,
    ): File {
        requireSource(source)
        reusableContentAddressedFile(source, directory)?.let { return it }
        beforeSourceCopy?.invoke(source)
        val safeSlotKey = DraftFileNaming.safeComponent(slotKey, "slot")
        val safeTag = DraftFileNaming.safeComponent(tag, "resource")
        return publish(
            directory = directory,
            rawExtension = source.extension,
            rawPrefix = "${slotIndex}_${safeSlotKey}_$safeTag",
        ) { output, digest ->
            source.inputStream().use { input -> copyAndDigest(input, output, digest) }
        }
    }

    /**
     * Each distinct content gets its own hashed file next to earlier versions. Empty content makes
     * publish throw because the temp file has zero length.
     */
    fun writeVersionedText(
        directory: File,
        preferredName: String,
        content: String,
    ): File {
        val prefix = DraftFileNaming.stablePrefix(
            File(preferredName).nameWithoutExtension,
            "scene",
        )
        val extension = File(preferredName).extension.ifEmpty { "json" }
        val bytes = content.toByteArray(Charsets.UTF_8)
        return publish(directory, extension, prefix) { output, digest ->
            bytes.inputStream().use { input -> copyAndDigest(input, output, digest) }
        }
    }

    /**
     * material is Any?, so null or unrecognized types fall through without copying anything.
     */
    private fun materializeMaterial(
        material: Any?,
        slot: VideoEditTemplateInputSlotModel,
        publishDir: File,
        materialsDir: File,
    ) {
        when (material) {
            is VideoEditImageMaterialModel -> {
                material.renderFilePath = ensureInDirectory(material.renderFilePath, publishDir)
                material.originalFilePath = copySlotResource(
                    material.originalFilePath,
                    slot,
                    "original",
                    materialsDir,
                )
            }
            is VideoEditCutoutMaterialModel -> {
                material.renderFilePath = ensureInDirectory(material.renderFilePath, publishDir)
                material.originalFilePath = copySlotResource(
                    material.originalFilePath,
                    slot,
                    "original",
                    materialsDir,
                )
                // A null matting path stays null; only a present path is copied.
                material.mattingFilePath = material.mattingFilePath?.let { path ->
                    copySlotResource(path, slot, "matting", materialsDir)
                }
            }
            is VideoEditVideoMaterialModel -> {
                if (material.originalFilePath.isNotEmpty()) {
                    material.originalFilePath = copySlotResource(
                        material.originalFilePath,
                        slot,
                        "original",
                        materialsDir,
                    )
                }
                if (material.thumbnailPath.isNotEmpty()) {
                    material.thumbnailPath = copySlotResource(
                        material.thumbnailPath,
                        slot,
                        "thumbnail",
                        materialsDir,
                    )
                }
            }
            is VideoEditImageOrVideoMaterialModel -> {
                // selectedMediaType 1 recurses only into imageMaterial and 2 only into
                // videoMaterial; any other value copies neither.
                material.imageMaterial?.takeIf { material.selectedMediaType == 1 }?.let {
                    materializeMaterial(it, slot, publishDir, materialsDir)
                }
                material.videoMaterial?.takeIf { material.selectedMediaType == 2 }?.let {
                    materializeMaterial(it, slot, publishDir, materialsDir)
                }
            }
        }
    }

    /**
     * Accepts a file at any depth beneath directory. The trailing separator stops "/base2/x" from
     * counting as inside "/base". copySlotResource, unlike this, requires the direct parent.
     */
    private fun ensureInDirectory(path: String, directory: File): String {
        if (path.isEmpty()) return ""
        val source = File(path)
        requireSource(source)
        if (
            source.absolutePath.startsWith("${directory.absolutePath}${File.separator}") &&
            DraftFileNaming.isContentAddressedName(source.name)
        ) {
            return source.absolutePath
        }
        return copyShared(source, directory).absolutePath
    }

    /**
     * Empty paths stay empty, while a nonempty path must name an existing, nonempty file.
     */
    private fun copySlotResource(
        path: String,
        slot: VideoEditTemplateInputSlotModel,
        tag: String,
        directory: File,
    ): String {
        if (path.isEmpty()) return ""
        val source = File(path)
        requireSource(source)
        if (
            source.parentFile?.absolutePath == directory.absolutePath &&
            DraftFileNaming.isContentAddressedName(source.name)
        ) {
            return source.absolutePath
        }
        return copyForSlot(source, directory, slot.slotIndex, slot.mapKey, tag).absolutePath
    }

    /** Writes into a temp file, then atomically renames it to a name derived from its SHA-256. */
    private fun publish(
        directory: File,
        rawExtension: String,
        rawPrefix: String,
        write: (FileOutputStream, MessageDigest) -> Unit,
    ): File {
        ensureDirectory(directory)
        // A random UUID keeps concurrent writers in the same directory from sharing a temp file.
        val temp = File(directory, ".draft-resource.${UUID.randomUUID()}.tmp")
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            FileOutputStream(temp).use { output ->
                write(output, digest)
                output.flush()
                // Forces the bytes to disk before the rename makes the file visible under its
                // final name.
                output.fd.sync()
            }
            // Rejects zero-length output, so a publish never yields an empty resource.
            if (!temp.isFile || temp.length() <= 0L) {
                throw IOException("草稿资源写入失败: $temp")
            }
            val hash = FileIdentity.hex(digest.digest())
            val extension = DraftFileNaming.safeExtension(rawExtension)
            val prefix = DraftFileNaming.safeComponent(rawPrefix, "source")
            val target = File(directory, "${prefix}_$hash.$extension")
            // If the target already exists, it is checked by hash instead of overwritten. A failed
            // rename is tolerated only when another writer has meanwhile produced a target with
            // the same hash.
            synchronized(PUBLISH_LOCK) {
                if (!target.isFile) {
                    if (!temp.renameTo(target)) {
                        val targetHashReady = target.isFile &&
                            FileIdentity.contentHash(target) == hash
                        if (!targetHashReady) {
                            throw IOException("草稿资源原子发布失败: $temp -> $target")
                        }
                    }
                } else if (FileIdentity.contentHash(target) != hash) {
                    throw IOException("草稿内容寻址文件校验失败: $target")
                }
            }
            return target
        } finally {
            // Removes the temp file after failures and when an existing target made the rename
            // unnecessary.
            if (temp.exists()) temp.delete()
        }
    }

    private fun copyAndDigest(
        input: InputStream,
        output: FileOutputStream,
        digest: MessageDigest,
    ) {
        input.buffered().use { source ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = source.read(buffer)
                if (read < 0) break
                // Zero-byte reads are skipped; only a negative count ends the loop.
                if (read == 0) continue
                digest.update(buffer, 0, read)
                output.write(buffer, 0, read)
            }
        }
    }

    /**
     * Rejects missing paths, directories and zero-length files alike.
     */
    private fun requireSource(source: File) {
        if (!source.isFile || source.length() <= 0L) {
            throw IOException("草稿必要资源不存在或为空: $source")
        }
    }

    /**
     * Matches only files whose direct parent is directory, not deeper descendants.
     */
    private fun reusableContentAddressedFile(source: File, directory: File): File? {
        return if (
            source.parentFile?.absolutePath == directory.absolutePath &&
            DraftFileNaming.isContentAddressedName(source.name)
        ) {
            source
        } else {
            null
        }
    }

    private fun ensureDirectory(directory: File) {
        if (directory.isDirectory) return
        // A false result from mkdirs is accepted if the directory exists after all, for example
        // when another thread created it first.
        if (!directory.mkdirs() && !directory.isDirectory) {
            throw IOException("草稿资源目录创建失败: $directory")
        }
    }
}
