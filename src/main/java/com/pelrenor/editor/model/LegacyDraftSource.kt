/*
 * Holds a draft's template and server ids plus optional map JSON, paths, audio, name and duration.
 */
package com.pelrenor.editor.model

data class LegacyDraftSource(
    val templateId: Int,
    val serverDbId: Int,
    val userInputMapJson: String?,
    val projectDirectoryPath: String?,
    val renderConfigPath: String?,
    val selectedAudioPath: String?,
    val projectName: String?,
    val projectDurationSec: Double?
)
