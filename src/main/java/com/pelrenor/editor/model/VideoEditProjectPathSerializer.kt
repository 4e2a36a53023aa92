/*
 * Connects path strings to their serialized text. Writing turns an absolute path into
 * project-relative or macro form through VideoEditPathResolver.relativePath, and reading expands
 * it back with absolutePath. Each instance is bound to one project root and one set of roots, so
 * it converts paths for that project only.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class VideoEditProjectPathSerializer(
    private val projectRootPath: String,
    private val roots: VideoEditPathRoots,
) : KSerializer<String> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("VideoEditProjectPath", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(
            VideoEditPathResolver.relativePath(value, projectRootPath, roots),
        )
    }

    override fun deserialize(decoder: Decoder): String =
        VideoEditPathResolver.absolutePath(decoder.decodeString(), projectRootPath, roots)
}
