/*
 * Turns the extras of three editor entry intents into one sealed set of entry sources. Each
 * fromXIntent reads the draft id (default -1) and hands it, with that entry's payload, to a
 * matching resolver. A positive draft id always wins and gives a Draft tagged with the entry's
 * editor type: home 0, free 1, short 2. Otherwise the entry's own payload is used. The home and
 * short entries return null when nothing usable is present, while the free entry always returns a
 * source.
 */
package com.pelrenor.activity.editor

import android.content.Intent
import com.google.gson.Gson
import com.pelrenor.bean.AppData

/**
 * 编辑器的统一入场来源。
 */
sealed class EditorSource {
    /** 首页模板。 */
    data class NewHomeTemplate(val template: AppData.DataArray) : EditorSource()

    /** 短视频模板。 */
    data class NewShortVideo(val templateId: Long) : EditorSource()

    /** 自由创作。 */
    data class NewFreeCreation(val initialSceneId: String) : EditorSource()

    /** 已保存的草稿。 */
    data class Draft(
        val draftId: Long,
        val expectedEditorType: Int = EDITOR_TYPE_ANY
    ) : EditorSource()

    /** PC 端已安装的场景。 */
    data class PcInstalledScene(val sceneId: String) : EditorSource()

    /** 等待 PC 端导入。 */
    data object PcWaitingForImport : EditorSource()

    companion object {
        /** [Draft.expectedEditorType] 不限定编辑类型时的哨兵值。 */
        const val EDITOR_TYPE_ANY = -1

        /**
         * The resolvers test draftId > 0, so both the -1 default and an explicit 0 mean no draft.
         */
        const val EXTRA_DRAFT_ID = "draftId"
        const val EXTRA_ITEM = "item"


        /** 解析自由创作入口；存在草稿 ID 时恢复草稿（编辑类型 1），否则新建自由创作。 */
        internal fun resolveFree(draftId: Long, initialSceneId: String): EditorSource =
            if (draftId > 0) Draft(draftId, 1) else NewFreeCreation(initialSceneId)

        /** 短视频入口：优先恢复草稿（编辑类型 2），否则按 templateId 初始化。 */
        internal fun resolveShort(templateId: Long, draftId: Long): EditorSource? = when {
            // The draft check comes first, so draftId 5 with templateId 9 gives Draft(5, 2) and
            // the template is ignored.
            draftId > 0 -> Draft(draftId, expectedEditorType = 2)
            templateId > 0 -> NewShortVideo(templateId)
            else -> null
        }

        /**
         * 解析首页入口：
         * - draftId > 0 → 恢复指定草稿（编辑类型 0）
         * - item 可解析 → 接收首页模板
         * - 其余 → null
         */
        internal fun resolveHome(draftId: Long, item: String?): EditorSource? = when {
            draftId > 0 -> Draft(draftId, 0)
            // A missing item returns null before any parsing is tried.
            item == null -> null
            else -> {
                // Any exception thrown while parsing becomes null, so malformed JSON never escapes
                // this method.
                val template = try {
                    Gson().fromJson(item, AppData.DataArray::class.java)
                } catch (e: Exception) {
                    null
                }
                // A null parse result also yields null rather than a NewHomeTemplate.
                template?.let(::NewHomeTemplate)
            }
        }

        /** 从首页入口的 Intent 还原来源。 */
        fun fromHomeIntent(intent: Intent): EditorSource? =
            resolveHome(
                draftId = intent.getLongExtra(EXTRA_DRAFT_ID, -1L),
                item = intent.getStringExtra(EXTRA_ITEM)
            )

        /** templateId extra 键由调用方传入。 */
        fun fromShortIntent(intent: Intent, templateIdExtra: String): EditorSource? =
            resolveShort(intent.getLongExtra(templateIdExtra, 0L), intent.getLongExtra(EXTRA_DRAFT_ID, -1L))

        /** 解析自由入口 Intent；没有草稿时以调用方提供的 initialSceneId 新建自由创作。 */
        fun fromFreeIntent(intent: Intent, initialSceneId: String): EditorSource =
            resolveFree(intent.getLongExtra(EXTRA_DRAFT_ID, -1L), initialSceneId)
    }
}
