/*
 * Operations a host offers editor code: reading the project, reporting edits, pausing or stopping
 * playback, applying changes and seeking. BaseEditorActivity implements it and sends the ready
 * result under this key.
 */
package com.pelrenor.activity.editor

import com.pelrenor.editor.model.VideoEditProjectModel

internal const val EDITOR_PROJECT_READY_RESULT = "editor_project_ready"

/**
 * 编辑器宿主接口。
 */
interface EditorHost {
    fun requireEditProject(): VideoEditProjectModel?

    fun onProjectChanged()

    fun pauseVideoPlay()

    fun stopVideoPlay()

    fun applyStructureChangesWithLanding(landingSceneIdentifier: String?)

    fun applyProjectChangesToPlayback()

    fun applyMusicChangesToPlayback()

    fun seekToSceneCenter(sceneIdentifier: String)

    fun seekToSlotCenter(
        sceneIdentifier: String,
        renderMapKey: String,
    )
}
