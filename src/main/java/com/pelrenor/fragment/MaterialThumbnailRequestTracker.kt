package com.pelrenor.fragment

import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel

/**
 * Only the request from the latest begin is current, and only while the slot still has the
 * source and range it was made for; invalidate makes none current.
 */
class MaterialThumbnailRequestTracker {
    private var latest: MaterialThumbnailRequest? = null

    /** Null when the slot has no active video with a crop, which also ends the previous request. */
    fun begin(slot: VideoEditTemplateInputSlotModel): MaterialThumbnailRequest? {
        val material = MaterialAdjustModel.videoMaterial(slot)
        val crop = material?.cropInfo
        latest = if (material == null || crop == null) null else MaterialThumbnailRequest(
            slot.mapKey,
            material.enginePath(),
            crop.beginTime,
            crop.endTime,
        )
        return latest
    }

    fun invalidate() {
        latest = null
    }

    fun isCurrent(request: MaterialThumbnailRequest, slot: VideoEditTemplateInputSlotModel): Boolean =
        request === latest && MaterialAdjustModel.matches(request, slot)
}
