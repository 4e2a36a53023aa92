/*
 * Wraps a MaterialAdjustFragment as a function object that forwards a list of input slots to
 * replaceWorkingSlots.
 */
package com.pelrenor.fragment

import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel

private class ReplaceWorkingSlotsReference(
    private val fragment: MaterialAdjustFragment,
) : (List<VideoEditTemplateInputSlotModel>) -> Unit {
    override fun invoke(slots: List<VideoEditTemplateInputSlotModel>) {
        fragment.replaceWorkingSlots(slots)
    }
}
