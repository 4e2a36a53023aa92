/*
 * Exposes the fragment's visibleWorkingSlots as a no-argument function that returns the current
 * input slot list.
 */
package com.pelrenor.fragment

import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel

private class VisibleWorkingSlotsReference(
    private val fragment: MaterialAdjustFragment,
) : () -> List<VideoEditTemplateInputSlotModel> {
    override fun invoke(): List<VideoEditTemplateInputSlotModel> = fragment.visibleWorkingSlots()
}
