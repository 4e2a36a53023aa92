package com.pelrenor.activity.editor

/**
 * 项目应用到编辑器的结果。
 */
enum class ProjectApplyOutcome {
    /** 项目未被应用。 */
    REJECTED,

    /** 已就地应用。 */
    APPLIED_IN_PLACE,

    /** 已存在待处理的重建。 */
    PENDING_REBUILD_EXISTS,

    /** 已启动重建。 */
    REBUILD_STARTED
}
