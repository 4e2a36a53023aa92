/*
 * Copies slot lists deeply and merges edited slots back into a project by their mapKey.
 */
package com.pelrenor.editor.model

/**
 * Reuses the project's deepCopy by wrapping the list in a throwaway project.
 */
fun List<VideoEditTemplateInputSlotModel>.deepCopySlots(): MutableList<VideoEditTemplateInputSlotModel> {
    if (isEmpty()) return mutableListOf()
    return VideoEditProjectModel()
        .apply { materialSlots = this@deepCopySlots.toMutableList() }
        .deepCopy()
        .materialSlots
}

fun VideoEditProjectModel.mergeAdjustedSlots(adjustedSlots: List<VideoEditTemplateInputSlotModel>): Int {
    if (adjustedSlots.isEmpty()) return 0

    // If two adjusted slots share a key, the later one wins.
    val adjustedByKey = adjustedSlots.associateBy { it.mapKey }
    var updated = 0
    for (index in materialSlots.indices) {
        val adjusted = adjustedByKey[materialSlots[index].mapKey] ?: continue
        // Stores a copy so the project and the caller's list share no slot objects.
        materialSlots[index] = listOf(adjusted).deepCopySlots().single()
        updated += 1
    }
    // The scene-group total is recomputed only for sourceType 1 and only when a slot changed.
    if (updated > 0 && sourceType == 1) {
        sceneGroupFpsTotal = computeSceneGroupFpsTotal()
    }
    return updated
}
