/*
 * Checked in order: RESTART_NOW, then ABANDON, then KEEP_PENDING.
 */
package com.pelrenor.activity.editor

/** 时间线重建退出后的处理方式。 */
enum class TimelineRebuildExitOutcome {
    RESTART_NOW,
    KEEP_PENDING,
    ABANDON
}
