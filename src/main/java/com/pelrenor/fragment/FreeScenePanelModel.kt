/*
 * Pure helpers that keep no state of their own. They turn a scene list into strip and sort display
 * items, choose where a new scene is inserted, and choose which scene to select after a deletion.
 * Each function reads only the list and ids passed in, so callers must pass the list as it stands
 * when the decision is made; for deletion, that is the list before removal. Lookups match on
 * sceneIdentifier and take the first match when ids repeat.
 */
package com.pelrenor.fragment

import com.pelrenor.editor.model.VideoEditSceneItemModel
import java.util.UUID

/**
 * 场景条与排序面板的纯函数核心:把场景列表投影为展示项,并计算插入位置与删除后的落点。
 */
object FreeScenePanelModel {

    /** 场景条项展示模型。 */
    data class StripItem(
        val sceneIdentifier: String,
        val thumbnailPath: String,
        val selected: Boolean,
        /** 该场景是否带转场。 */
        val hasTransition: Boolean,
    )

    /** 新增场景的稳定标识(32 位无横杠 UUID)。 */
    fun newSceneIdentifier(): String = UUID.randomUUID().toString().replace("-", "")

    /** 把场景列表投影为场景条项(保持时间轴顺序)。 */
    fun stripItems(
        scenes: List<VideoEditSceneItemModel>,
        selectedSceneIdentifier: String?,
    ): List<StripItem> = scenes.map { scene ->
        StripItem(
            sceneIdentifier = scene.sceneIdentifier,
            thumbnailPath = scene.thumbnailPath,
            selected = scene.sceneIdentifier == selectedSceneIdentifier,
            hasTransition = scene.transitionInfo != null,
        )
    }

    /**
     * 「新增素材」写入点的插入位置:紧邻已选场景(插在其后),
     * 未选中任何场景时插到开头。返回 null 表示所选场景已不在列表。
     *
     * @param scenes 当前场景列表
     * @param sceneIdentifier 当前选中场景 id;null 表示未选中
     * @return 插入下标;null 表示选中场景丢失
     */
    fun insertionIndexAfter(
        scenes: List<VideoEditSceneItemModel>,
        sceneIdentifier: String?,
    ): Int? {
        // With no selection, the new scene goes in at index 0, even when the list is empty.
        if (sceneIdentifier == null) return 0
        val index = scenes.indexOfFirst { it.sceneIdentifier == sceneIdentifier }
        // indexOfFirst gives -1 when the selected id is gone, which is reported as null; otherwise
        // the scene goes right after the selection, e.g. [A, B, C] with B selected gives 1 + 1 =
        // 2.
        return if (index < 0) null else index + 1
    }

    /**
     * 删除选中场景后的落点选择:
     * 优先落到原位置下一个,若为空(删的是末个)则落到上一个。
     *
     * @param scenes 删除**之前**的列表
     * @param deletedSceneIdentifier 被删场景 id
     * @return 落点场景 id;无场景可落时返回 null
     */
    fun landingSceneIdentifierAfterDelete(
        scenes: List<VideoEditSceneItemModel>,
        deletedSceneIdentifier: String,
    ): String? {
        val index = scenes.indexOfFirst { it.sceneIdentifier == deletedSceneIdentifier }
        // If the deleted id is not in the list, fall back to the first scene, or to null when the
        // list is empty.
        if (index < 0) return scenes.firstOrNull()?.sceneIdentifier
        // The next neighbour wins first: deleting B at index 1 from [A, B, C] lands on C.
        scenes.getOrNull(index + 1)?.sceneIdentifier?.let { return it }
        // Deleting the last item C at index 2 finds nothing at index 3, so it lands on B at index
        // 1.
        scenes.getOrNull(index - 1)?.sceneIdentifier?.let { return it }
        // Reached only when the deleted scene was the sole item.
        return null
    }

    /** 排序面板项:带序号,标题用序号数字。 */
    data class SortItem(
        val stableId: Long,
        val sceneIdentifier: String,
        val thumbnailPath: String,
        val title: String,
    )

    /** 把场景列表投影为排序条项(标题 = 序号数字)。 */
    fun sortItems(scenes: List<VideoEditSceneItemModel>): ArrayList<SortItem> = ArrayList(scenes.mapIndexed { index, scene ->
        SortItem(
            stableId = (index + 1).toLong(),
            sceneIdentifier = scene.sceneIdentifier,
            thumbnailPath = scene.thumbnailPath,
            title = (index + 1).toString(),
        )
    })
}
