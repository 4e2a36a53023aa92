/*
 * Derives preview values for a slot: the rendered text of its text material, or the image preview
 * path of its image, cutout or combined material, with an empty string when there is none.
 */
package com.pelrenor.editor.model

fun VideoEditTemplateInputSlotModel.getDisplayText(): String = textMaterial?.renderText().orEmpty()

fun VideoEditTemplateInputSlotModel.getUserImagePreviewPath(): String = when (val current = material) {
    is VideoEditImageMaterialModel -> current.userImagePreviewPath()
    is VideoEditCutoutMaterialModel -> current.userImagePreviewPath()
    is VideoEditImageOrVideoMaterialModel -> current.imageMaterial?.userImagePreviewPath().orEmpty()
    else -> ""
}
