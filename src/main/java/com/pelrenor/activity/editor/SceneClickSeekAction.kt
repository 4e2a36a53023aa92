package com.pelrenor.activity.editor

/** 场景点击的播放态 seek 是否必须进入当前重建会话。 */
enum class SceneClickSeekAction {
    /**
     * The session does not cover changes, so seek immediately.
     */
    SEEK_NOW,
    DEFER_TO_REBUILD_SESSION
}
