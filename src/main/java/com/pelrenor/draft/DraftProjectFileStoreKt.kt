@file:JvmName("DraftProjectFileStoreKt")

package com.pelrenor.draft

/**
 * 根据项目文件读取结果和草稿版本，判断是否允许执行旧草稿迁移。
 * `Missing` 仍可表示 `.bak` 也不存在的首次打开；已启用版本则必须由项目文件协议恢复。
 */
internal fun shouldMigrateLegacyDraft(
    result: DraftProjectReadResult,
    draftVersion: Int,
): Boolean =
    result is DraftProjectReadResult.Missing &&
        draftVersion <= 0
