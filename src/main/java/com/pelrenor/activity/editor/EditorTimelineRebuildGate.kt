/*
 * Pure decision functions for timeline rebuilds. Each one combines flags passed in by the caller
 * into a Boolean or an outcome and holds no state. The two start checks share their player and
 * page conditions but differ on the rest. Consuming a pending rebuild needs one to exist. A paused
 * start needs no rebuild exit in progress. Scene-click seeks and exit-window applies defer to an
 * eligible rebuild session.
 */
package com.pelrenor.activity.editor

/** 当前签名与引擎签名不一致时需要重建时间线。 */
internal fun timelineNeedsRebuild(currentSignature: String, engineSignature: String): Boolean =
    currentSignature != engineSignature

/** 重建退出后：操作仍为当前则立即重启；会话废弃或页面退场则放弃；否则保留待处理。 */
internal fun timelineRebuildExitOutcome(
    isOperationCurrent: Boolean,
    isSessionAbandoned: Boolean,
    isPageGone: Boolean
): TimelineRebuildExitOutcome = when {
    // This check comes first, so a current operation restarts even when the session is abandoned
    // or the page is gone.
    isOperationCurrent -> TimelineRebuildExitOutcome.RESTART_NOW
    // Either flag alone abandons; for example, a live session whose page is gone is not kept
    // pending.
    isSessionAbandoned || isPageGone -> TimelineRebuildExitOutcome.ABANDON
    else -> TimelineRebuildExitOutcome.KEEP_PENDING
}

/** 仅在已存在待处理重建或已启动重建时保留落地场景。 */
fun keepsLandingSceneAfterProjectApply(outcome: ProjectApplyOutcome): Boolean =
    outcome == ProjectApplyOutcome.PENDING_REBUILD_EXISTS ||
        outcome == ProjectApplyOutcome.REBUILD_STARTED

/** 重建会话有效且正在退出、延后或准备中时，变更由该会话接管。 */
internal fun timelineRebuildSessionCoversChanges(state: TimelineRebuildSessionState): Boolean =
    state.eligible && (state.exitInFlight || state.deferred || state.ownedPreparationInFlight)

/** 重建退出窗口内应用项目的结果：有效时并入待处理重建，否则拒绝。 */
internal fun timelineRebuildExitWindowOutcome(eligible: Boolean): ProjectApplyOutcome =
    if (eligible) ProjectApplyOutcome.PENDING_REBUILD_EXISTS else ProjectApplyOutcome.REJECTED

/** 场景点击 seek：重建会话接管变更时延后，否则立即执行。 */
internal fun sceneClickSeekAction(state: TimelineRebuildSessionState): SceneClickSeekAction =
    if (timelineRebuildSessionCoversChanges(state)) {
        // This happens only when the session is eligible and an exit, deferral or owned
        // preparation is in flight.
        SceneClickSeekAction.DEFER_TO_REBUILD_SESSION
    } else {
        // An ineligible session never delays the seek, whatever its in-flight flags say.
        SceneClickSeekAction.SEEK_NOW
    }

/** 判断当前是否可以消费待处理的时间线重建。 */
internal fun shouldConsumePendingTimelineRebuild(
    hasPendingRebuild: Boolean,
    isPageGone: Boolean,
    isSaveOrExportRunning: Boolean,
    canUsePlayer: Boolean,
    isPageControlReady: Boolean,
    isPlayerAlive: Boolean,
    hasPlaybackPreparation: Boolean,
    isResumed: Boolean
): Boolean = hasPendingRebuild &&
    !isPageGone &&
    !isSaveOrExportRunning &&
    canUsePlayer &&
    isPageControlReady &&
    !isPlayerAlive &&
    !hasPlaybackPreparation &&
    isResumed

/** 判断是否可以以暂停态启动重建。 */
internal fun shouldStartPausedRebuild(
    isPageControlReady: Boolean,
    isPageGone: Boolean,
    isSaveOrExportOperationRunning: Boolean,
    canUsePlayer: Boolean,
    isPlayerAlive: Boolean,
    isTimelineRebuildExiting: Boolean,
    hasPlaybackPreparation: Boolean,
    isResumed: Boolean
): Boolean = isPageControlReady &&
    !isPageGone &&
    !isSaveOrExportOperationRunning &&
    canUsePlayer &&
    !isPlayerAlive &&
    !isTimelineRebuildExiting &&
    !hasPlaybackPreparation &&
    isResumed
