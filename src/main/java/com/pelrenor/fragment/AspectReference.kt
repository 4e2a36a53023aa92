/*
 * Wraps a MaterialSourceModel as a plain function that maps a template input slot to its aspect
 * pair.
 */
package com.pelrenor.fragment

import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel

private class AspectReference(
    private val source: MaterialSourceModel,
) : (VideoEditTemplateInputSlotModel) -> Pair<Float, Float> {
    override fun invoke(slot: VideoEditTemplateInputSlotModel): Pair<Float, Float> =
        source.aspect(slot)
}
