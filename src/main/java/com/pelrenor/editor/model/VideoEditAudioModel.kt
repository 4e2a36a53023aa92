/*
 * Tracks the editor's background audio: a selected source file with a trimmed range, a prepared
 * output file tied to the source, range and duration it was made for, and waveform gains for
 * display. Changes to the source, range or duration clear the prepared fields, so
 * persistedPreparedAudioPath never returns a file made for older settings. Callers get outstanding
 * work from preparationRequest and return the result through acceptPreparedAudio.
 * appendToRenderInput then either returns a path or writes the prepared file into the render media
 * map.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class VideoEditAudioModel {
    @Contextual
    var defaultAudioPath: String = ""
    @Contextual
    var selectedAudioPath: String = ""
    /**
     * Zero means the source length is unknown, and updateRange then applies no upper bound.
     */
    var selectedAudioDurationSec: Int = 0
    var beginTime: Double = 0.0
    var endTime: Double = 0.0
    var volume: Float = 1f

    /**
     * Path of the prepared output; the following prepared fields record the source, range and
     * duration it was made for.
     */
    @Contextual
    var preparedAudioPath: String = ""
    @Contextual
    var preparedForSelectedPath: String = ""
    var preparedBeginTime: Double = 0.0
    var preparedEndTime: Double = 0.0
    var preparedSourceDurationSec: Int = 0
    var waveformVersion: Int = 0
    /**
     * Holds at most MAX_WAVEFORM_POINTS non-negative values when set by acceptWaveform; empty
     * means there is no waveform.
     */
    var waveformGains: IntArray = IntArray(0)
    var renderMode: VideoEditAudioRenderMode = VideoEditAudioRenderMode.COMPOSE_BACKGROUND

    fun hasSelectedAudio(): Boolean = selectedAudioPath.isNotEmpty()

    /**
     * When a source is selected but not yet prepared, this returns an empty path instead of the
     * default; defaultAudioPath is used only when nothing is selected.
     */
    fun renderAudioPath(): String = persistedPreparedAudioPath().ifEmpty {
        if (hasSelectedAudio()) "" else defaultAudioPath
    }

    // The prepared file is only usable while it still matches the current source, range and duration.
    fun persistedPreparedAudioPath(): String = preparedAudioPath.takeIf {
        selectedAudioPath.isNotEmpty() && preparedForSelectedPath == selectedAudioPath &&
            preparedBeginTime == beginTime && preparedEndTime == endTime &&
            preparedSourceDurationSec == selectedAudioDurationSec
    }.orEmpty()

    fun selectSource(path: String, durationSec: Int, projectDurationSec: Int): Boolean {
        if (path.isBlank()) return false
        val sourceDurationSec = durationSec.coerceAtLeast(0)
        // If the source length is unknown, the range spans the project instead, e.g. durationSec 0
        // and projectDurationSec 30 give 0.0 to 30.0.
        val projectDuration = sourceDurationSec.takeIf { it > 0 }
            ?: projectDurationSec.coerceAtLeast(0)
        selectedAudioPath = path
        selectedAudioDurationSec = sourceDurationSec
        beginTime = 0.0
        endTime = projectDuration.toDouble()
        clearPreparedAudio()
        // The waveform belongs to the previous source, so it is dropped here; updateRange keeps it
        // because only the range changes.
        clearWaveform()
        return true
    }

    fun updateRange(beginTime: Double, endTime: Double): Boolean {
        if (!hasSelectedAudio()) return false
        val sourceDuration = selectedAudioDurationSec
            .coerceAtLeast(0)
        // Begin is clamped to [0, duration] and end to [begin, duration]; e.g. with duration 20,
        // the input (-3, 25) becomes (0.0, 20.0).
        val nextBegin = beginTime.coerceAtLeast(0.0)
            .let { if (sourceDuration > 0) it.coerceAtMost(sourceDuration.toDouble()) else it }
        val nextEnd = endTime.coerceAtLeast(nextBegin)
            .let { if (sourceDuration > 0) it.coerceAtMost(sourceDuration.toDouble()) else it }
        // Returning early when nothing changed keeps a matching prepared file.
        if (this.beginTime == nextBegin && this.endTime == nextEnd) return false
        this.beginTime = nextBegin
        this.endTime = nextEnd
        clearPreparedAudio()
        return true
    }

    fun preparationRequest(): EditorAudioPreparationRequest? {
        if (!hasSelectedAudio() || persistedPreparedAudioPath().isNotEmpty()) return null
        return EditorAudioPreparationRequest(
            sourcePath = selectedAudioPath,
            beginTime = beginTime,
            endTime = endTime,
            sourceDurationSec = selectedAudioDurationSec,
        )
    }

    fun acceptPreparedAudio(
        request: EditorAudioPreparationRequest,
        outputPath: String,
    ): Boolean {
        // The result is rejected if the request no longer equals a freshly built one, e.g. when
        // the range moved during preparation. After a result is accepted, preparationRequest
        // returns null, so a second accept of the same request fails.
        if (outputPath.isBlank() || preparationRequest() != request) return false
        preparedAudioPath = outputPath
        preparedForSelectedPath = request.sourcePath
        preparedBeginTime = request.beginTime
        preparedEndTime = request.endTime
        preparedSourceDurationSec = request.sourceDurationSec
        return true
    }

    fun acceptWaveform(
        expectedSourcePath: String,
        gains: IntArray,
        measuredDurationSec: Int,
    ): Boolean {
        if (expectedSourcePath.isBlank() || selectedAudioPath != expectedSourcePath ||
            gains.isEmpty() || gains.size > MAX_WAVEFORM_POINTS || gains.any { it < 0 }
        ) return false
        // A positive measured duration replaces the stored one and re-clamps the range; e.g.
        // stored 0, range 0–30, measured 25 gives 0–25 and clears the prepared file.
        if (measuredDurationSec > 0 && measuredDurationSec != selectedAudioDurationSec) {
            selectedAudioDurationSec = measuredDurationSec
            beginTime = beginTime.coerceIn(0.0, measuredDurationSec.toDouble())
            endTime = endTime.coerceAtLeast(beginTime).coerceAtMost(measuredDurationSec.toDouble())
            clearPreparedAudio()
        }
        waveformVersion = WAVEFORM_CACHE_VERSION
        // The gains are copied, so later writes to the caller's array leave the model unchanged.
        waveformGains = gains.copyOf()
        return true
    }

    fun replaceSelectedSourcePath(expectedPath: String, resolvedPath: String): Boolean {
        if (expectedPath.isBlank() || resolvedPath.isBlank() || selectedAudioPath != expectedPath) return false
        // A matching path counts as success and keeps the prepared file.
        if (expectedPath == resolvedPath) return true
        selectedAudioPath = resolvedPath
        clearPreparedAudio()
        return true
    }

    fun resetToDefault(): Boolean {
        // defaultAudioPath, volume and renderMode are left untouched and do not count toward the
        // returned change flag.
        val changed = hasSelectedAudio() || preparedAudioPath.isNotEmpty() ||
            waveformGains.isNotEmpty() || beginTime != 0.0 || endTime != 0.0
        selectedAudioPath = ""
        selectedAudioDurationSec = 0
        beginTime = 0.0
        endTime = 0.0
        clearPreparedAudio()
        clearWaveform()
        return changed
    }

    fun appendToRenderInput(
        project: VideoEditProjectModel,
        userMediaMap: LinkedHashMap<String, Any?>,
    ): String {
        if (renderMode == VideoEditAudioRenderMode.COMPOSE_BACKGROUND) {
            return renderAudioPath()
        }
        val path = persistedPreparedAudioPath()
        if (path.isEmpty()) return ""
        // Throws IllegalArgumentException unless the project has exactly one scene with a
        // non-blank identifier.
        require(project.sceneItems.size == 1) {
            "短视频音乐协议要求工程只有一个场景"
        }
        val sceneId = project.sceneItems.single().sceneIdentifier
        require(sceneId.isNotBlank()) { "短视频音乐协议要求场景标识不能为空" }
        userMediaMap["sceneBackgroundAudioFilePath" + sceneId] = path
        return ""
    }

    fun clearPreparedAudio() {
        preparedAudioPath = ""
        preparedForSelectedPath = ""
        preparedBeginTime = 0.0
        preparedEndTime = 0.0
        preparedSourceDurationSec = 0
    }

    fun clearWaveform() {
        waveformVersion = 0
        waveformGains = IntArray(0)
    }

    /**
     * The gains array is duplicated, so the saved copy shares no mutable array with the live
     * model.
     */
    fun deepCopyForSave(): VideoEditAudioModel = VideoEditAudioModel().also { copy ->
        copy.defaultAudioPath = defaultAudioPath
        copy.selectedAudioPath = selectedAudioPath
        copy.selectedAudioDurationSec = selectedAudioDurationSec
        copy.beginTime = beginTime
        copy.endTime = endTime
        copy.volume = volume
        copy.preparedAudioPath = preparedAudioPath
        copy.preparedForSelectedPath = preparedForSelectedPath
        copy.preparedBeginTime = preparedBeginTime
        copy.preparedEndTime = preparedEndTime
        copy.preparedSourceDurationSec = preparedSourceDurationSec
        copy.waveformVersion = waveformVersion
        copy.waveformGains = waveformGains.copyOf()
        copy.renderMode = renderMode
    }

    companion object {
        const val MAX_WAVEFORM_POINTS = 256
        const val NO_BACKGROUND_MUSIC = "无"
        /**
         * Written to waveformVersion whenever a waveform is accepted; 0 marks that there is no
         * waveform.
         */
        const val WAVEFORM_CACHE_VERSION = 1
    }
}
