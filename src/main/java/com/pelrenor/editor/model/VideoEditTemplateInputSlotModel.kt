package com.pelrenor.editor.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Video editing template input slot model.
 *
 * Represents a user input placeholder position in the template.
 */
@Serializable(with = VideoEditTemplateInputSlotSerializer::class)
class VideoEditTemplateInputSlotModel {
    /** Material type (0=text, 1=image, 2=video, 3=cutout, 4=image/video) */
    var materialType: Int = 0
    /** Render map key */
    var renderMapKey: String = ""
    /** Scene identifier */
    var sceneIdentifier: String = ""
    /** Combined key (renderMapKey + sceneIdentifier) */
    val mapKey: String
        get() = renderMapKey + sceneIdentifier
    
    /** Chinese placeholder/prompt text */
    var chinesePlaceholder: String = ""
    /** Traditional Chinese placeholder */
    var traditionalPlaceholder: String = ""
    /** English placeholder */
    var englishPlaceholder: String = ""
    /** Japanese placeholder */
    var japanesePlaceholder: String = ""
    
    /** Slot index */
    var slotIndex: Int = 0
    
    /** Associated type-specific material model */
    var material: Any? = null
    
    // MARK: - Type-safe Accessors
    
    /** Text material (if this slot is text type) */
    val textMaterial: VideoEditTextMaterialModel?
        get() = material as? VideoEditTextMaterialModel
    
    /** Image material (if this slot is image type) */
    val imageMaterial: VideoEditImageMaterialModel?
        get() = material as? VideoEditImageMaterialModel
    
    /** Video material (if this slot is video type) */
    val videoMaterial: VideoEditVideoMaterialModel?
        get() = material as? VideoEditVideoMaterialModel
    
    /** Cutout material (if this slot is cutout type) */
    val cutoutMaterial: VideoEditCutoutMaterialModel?
        get() = material as? VideoEditCutoutMaterialModel
    
    /** Image or video material (if this slot is image/video type) */
    val imageOrVideoMaterial: VideoEditImageOrVideoMaterialModel?
        get() = material as? VideoEditImageOrVideoMaterialModel
    
    /** Whether any user media has been attached */
    val hasUserMedia: Boolean
        get() = when (val m = material) {
            is VideoEditTextMaterialModel -> !m.userText.isNullOrEmpty()
            is VideoEditImageMaterialModel -> m.hasUserSelectedImage
            is VideoEditCutoutMaterialModel -> m.hasUserSelectedImage
            is VideoEditVideoMaterialModel -> m.originalFilePath.isNotEmpty()
            is VideoEditImageOrVideoMaterialModel -> when (m.selectedMediaType) {
                // Only selectedMediaType 1 and 2 look at a nested material; 0 and any other value
                // count as no user media, even when a nested material is set.
                0 -> false
                // A null imageMaterial gives null here, which "== true" turns into false.
                1 -> m.imageMaterial?.hasUserSelectedImage == true
                // A null videoMaterial or an empty path both count as no media.
                2 -> m.videoMaterial?.originalFilePath?.isNotEmpty() == true
                else -> false
            }
            else -> false
        }
}
