/*
 * Builds a ZZMediaCompose from an EditorRenderInput and starts either preview playback or export
 * on the hardware player. The latest compose is kept in compose until destroy. Each start runs
 * inside the caller's startTracked wrapper, and a start that returns false, including when the
 * player is null, destroys the new compose at once.
 */
package com.pelrenor.activity.editor

import com.cyvenix.ffmpegmediacodechw.ZZMediaCompose
import com.cyvenix.ffmpegmediacodechw.ZZMediaUtils
import com.cyvenix.ffmpegmediacodechw.ZZVideoHWPlayer
import com.pelrenor.editor.model.EditorRenderInput

import java.io.File

/**
 * player is called again at each step, so every step uses whatever player exists at that moment.
 */
class EditorRenderPlayer(private val player: () -> ZZVideoHWPlayer?) {
    var compose: ZZMediaCompose? = null
        private set

    fun play(
        renderInput: EditorRenderInput,
        startTracked: (() -> Boolean) -> Boolean,
        resourceSearchPath: String? = null,
        loopPlayback: Boolean = false,
        startPaused: Boolean = false
    ): Boolean {
        val created = createCompose(renderInput, exporting = false)
        // The loop and start-paused flags are set on the player before the compose is handed over
        // in the same tracked start.
        val started = startTracked {
            if (loopPlayback) {
                player()?.cutVideoEnableLoopPlayback(true)
            }
            if (startPaused) player()?.cutVideoEnableStartPaused(true)
            player()?.cutVideoPlayWithMediaCompose(
                created,
                resourceSearchPath ?: renderInput.resourceSearchPath,
                ""
            ) == true
        }
        if (!started) discard(created)
        return started
    }

    fun export(
        renderInput: EditorRenderInput,
        exportRoot: String,
        watermark: EditorWatermark?,
        geometry: (ZZMediaCompose) -> EditorExportGeometry,
        startTracked: (() -> Boolean) -> Boolean,
        resourceSearchPath: String? = null
    ): Boolean {
        val created = createCompose(renderInput, exporting = true)
        watermark?.let {
            created.addHshyIconAndTextWatermarkWithVideoLayer(
                0,
                65354,
                0,
                it.appName,
                it.iconPath,
                it.aspect
            )
        }
        // Geometry is read after the watermark is added, from the same compose that is exported.
        val exportSize = geometry(created)
        File(exportRoot).mkdirs()
        val started = startTracked {
            // exportRoot is joined to the file name without a separator, so it must end with one.
            // An empty search path falls back to exportRoot.
            player()?.cutVideoPlayExportVideo(
                created,
                resourceSearchPath ?: renderInput.resourceSearchPath.ifEmpty { exportRoot },
                "",
                "${exportRoot}hshy_video_temp.mp4",
                exportSize.width,
                exportSize.height,
                exportSize.frameRate,
                exportSize.bitrate
            ) == true
        }
        if (!started) discard(created)
        return started
    }

    fun destroy() {
        compose?.mediaComposeDestroyed()
        compose = null
    }

    /**
     * The user media map is configured globally before the compose is built, and the new compose
     * replaces compose before any start is attempted.
     */
    private fun createCompose(renderInput: EditorRenderInput, exporting: Boolean): ZZMediaCompose {
        ZZMediaUtils.configUserInputMapKeyDictInfo(renderInput.userMediaMap)
        return ZZMediaCompose(
            renderInput.sceneGroupJson,
            renderInput.composeBackgroundMusicPath,
            exporting
        ).also { compose = it }
    }

    private fun discard(created: ZZMediaCompose) {
        created.mediaComposeDestroyed()
        // compose is cleared only if no later compose has replaced it.
        if (compose === created) compose = null
    }
}
