package com.pelrenor.activity.editor

import java.io.File

/**
 * Returns the names whose file under root is missing, not a regular file, or empty, in input
 * order.
 */
fun missingEditorRuntimeAssets(
    root: File,
    assetNames: Iterable<String>,
): List<String> = assetNames.filterNot { assetName ->
    val asset = File(root, assetName)
    asset.isFile && asset.length() > 0L
}

/** 根据全屏状态与视频、屏幕方向决定全屏切换动作。 */
fun editorFullscreenAction(
    isFullscreen: Boolean,
    isLandscapeVideo: Boolean,
    isLandscapeScreen: Boolean,
): EditorFullscreenAction = when {
    !isFullscreen && isLandscapeVideo -> EditorFullscreenAction.ROTATE_TO_LANDSCAPE
    !isFullscreen -> EditorFullscreenAction.ENTER_IN_PLACE
    // Rotates back only from a landscape screen; every other fullscreen state exits in place.
    isFullscreen && isLandscapeVideo && isLandscapeScreen -> EditorFullscreenAction.ROTATE_TO_PORTRAIT
    else -> EditorFullscreenAction.EXIT_IN_PLACE
}
