package com.pelrenor.editor.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class VideoEditCutoutMaterialModel {
    @Contextual
    var defaultFilePath: String = ""

    @Contextual
    var originalFilePath: String = ""

    var assetLocalIdentifier: String = ""

    @Contextual
    var renderFilePath: String = ""

    var cropInfo: VideoEditCropInfoModel? = null
    var aspectWidth: Float = 0f
    var aspectHeight: Float = 0f

    @Contextual
    var beforeImagePath: String? = null

    @Contextual
    var afterImagePath: String? = null

    @Contextual
    var mattingFilePath: String? = null

    var cutoutType: Int = 0
    var isPositionAdjustment: Boolean = false

    // Prefers the rendered image, then the original, skipping template placeholders.
    fun renderPath(): String = when {
        !VideoEditImageMaterialModel.isTemplatePlaceholderImagePath(renderFilePath) -> renderFilePath
        !VideoEditImageMaterialModel.isTemplatePlaceholderImagePath(originalFilePath) -> originalFilePath
        else -> defaultFilePath
    }

    /**
     * Unlike renderPath, this checks only for empty strings, not placeholders: with original ""
     * and render "r.png" it returns "r.png".
     */
    fun editSourcePath(): String =
        originalFilePath.ifEmpty { renderFilePath.ifEmpty { defaultFilePath } }

    val hasUserSelectedImage: Boolean
        get() = userImagePreviewPath().isNotEmpty()

    /**
     * Uses the same order as renderPath but returns "" instead of defaultFilePath, so the template
     * default is never reported as a user choice.
     */
    fun userImagePreviewPath(): String = when {
        !VideoEditImageMaterialModel.isTemplatePlaceholderImagePath(renderFilePath) -> renderFilePath
        !VideoEditImageMaterialModel.isTemplatePlaceholderImagePath(originalFilePath) -> originalFilePath
        else -> ""
    }

    // A new original image invalidates the previous matting result and crop.
    fun apply(
        renderFilePath: String,
        originalFilePath: String?,
        assetLocalIdentifier: String?,
    ) {
        // Matting and crop are dropped only when a non-empty original arrives that differs from
        // the stored one; a null or empty original keeps them.
        if (!originalFilePath.isNullOrEmpty() && originalFilePath != this.originalFilePath) {
            this.mattingFilePath = null
            this.cropInfo = null
        }
        this.renderFilePath = renderFilePath
        if (!originalFilePath.isNullOrEmpty()) {
            this.originalFilePath = originalFilePath
        } else if (this.originalFilePath.isEmpty()) {
            this.originalFilePath = renderFilePath
        }
        // Null keeps the stored identifier, but an empty string overwrites it.
        if (assetLocalIdentifier != null) {
            this.assetLocalIdentifier = assetLocalIdentifier
        }
    }

    fun updateOriginal(path: String) {
        // Re-applying the same path keeps the render, matting and crop intact.
        if (path == this.originalFilePath) return
        this.originalFilePath = path
        this.mattingFilePath = null
        // Clearing the render makes renderPath fall through to the new original.
        this.renderFilePath = ""
        this.cropInfo = null
    }

    /**
     * defaultFilePath, aspect sizes, cutoutType and the before/after paths are left untouched.
     */
    fun clearUserSelection() {
        this.originalFilePath = ""
        this.assetLocalIdentifier = ""
        this.renderFilePath = ""
        this.cropInfo = null
        this.mattingFilePath = null
    }
}
