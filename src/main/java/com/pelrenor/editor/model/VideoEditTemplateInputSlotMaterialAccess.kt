/*
 * Extension functions that read or create the typed material of a template input slot according to
 * materialType. The current readers return only what the slot holds, using selectedMediaType for
 * the mixed container. The ensure functions create and install a material when the typed accessor
 * is null.
 */
package com.pelrenor.editor.model

/**
 * 按真实 slot 内容读取当前图片素材。
 *
 * 对 mixed slot 来说，只有当前选择分支为图片时才返回结果，避免把“候选资源”误当成“当前内容”。
 */
fun VideoEditTemplateInputSlotModel.currentImageMaterial(): VideoEditImageMaterialModel? {
    if (materialType == 1) return imageMaterial
    // Type 3 yields no image, and any other type falls through to the mixed container, giving null
    // when it is absent.
    if (materialType == 3) return null
    val mixed = imageOrVideoMaterial ?: return null
    // An existing image branch is returned only while selectedMediaType is 1.
    val selectedImage = mixed.imageMaterial.takeIf {
        mixed.selectedMediaType == 1
    }
    return selectedImage
}

/**
 * 按真实 slot 内容读取当前视频素材。
 */
fun VideoEditTemplateInputSlotModel.currentVideoMaterial(): VideoEditVideoMaterialModel? {
    if (materialType == 2) return videoMaterial
    val mixed = imageOrVideoMaterial ?: return null
    val selectedVideo = mixed.videoMaterial.takeIf {
        mixed.selectedMediaType == 2
    }
    return selectedVideo
}

/**
 * 返回图片素材；不存在时新建并设为 slot 素材。
 */
fun VideoEditTemplateInputSlotModel.ensureImageMaterial(): VideoEditImageMaterialModel {
    imageMaterial?.let { return it }
    val created = VideoEditImageMaterialModel()
    // Assigning material replaces whatever material the slot held before.
    material = created
    return created
}

/**
 * 返回视频素材；不存在时新建并设为 slot 素材。
 */
fun VideoEditTemplateInputSlotModel.ensureVideoMaterial(): VideoEditVideoMaterialModel {
    videoMaterial?.let { return it }
    val created = VideoEditVideoMaterialModel()
    material = created
    return created
}
