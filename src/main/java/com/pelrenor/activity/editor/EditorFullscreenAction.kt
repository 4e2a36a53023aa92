/*
 * Actions returned by editorFullscreenAction: rescale in place, or request a rotation.
 */
package com.pelrenor.activity.editor

/** 播放器全屏切换动作集合。 */
enum class EditorFullscreenAction {
    ENTER_IN_PLACE,
    ROTATE_TO_LANDSCAPE,
    EXIT_IN_PLACE,
    ROTATE_TO_PORTRAIT,
}
