/*
 * Extension functions that write user edits into a template input slot and turn the slot back into
 * render-map entries. Each apply function reuses the slot's existing material object when there is
 * one, creates it otherwise, fills it and assigns it back to material. For a materialType 4 slot
 * they write into the mixed image-or-video container, clear the other branch's user selection, and
 * set selectedMediaType to 1 for an image or 2 for a video. applyCropResult sends a crop result
 * down the image or video path, and video crops go through applyVideoCrop into applyVideo.
 * renderMapEntries reads whichever material is set and emits the slot key plus extra keys for
 * video.
 */
package com.pelrenor.editor.model

import com.pelrenor.crop.CropGeometry
import com.pelrenor.crop.CropResult
import com.pelrenor.crop.VideoMetadata

/**
 * 写入文本实时值。
 *
 * @param text 可空用户文本。
 * @param fontName 可空字体路径。
 */
fun VideoEditTemplateInputSlotModel.applyText(text: String?, fontName: String?) {
    // The existing text material is reused, so its other fields survive, and a new one is created
    // only when textMaterial is null.
    val material = textMaterial ?: VideoEditTextMaterialModel()
    material.userText = text
    material.fontName = fontName
    this.material = material
}


/**
 * 写入图片实时值。
 *
 * @param renderFilePath 渲染使用的图片路径。
 * @param originalFilePath 原始图片路径。
 * @param assetLocalIdentifier 相册资源 id。
 * @param cropInfo 裁剪结果。传 null 表示未裁剪。
 */
fun VideoEditTemplateInputSlotModel.applyImage(
    renderFilePath: String,
    originalFilePath: String?,
    assetLocalIdentifier: String?,
    cropInfo: VideoEditCropInfoModel?,
) {
    // 4：图片或视频混合 slot
    if (materialType == 4) {
        // Both the mixed container and its image branch are reused when present, so a stored video
        // branch stays attached and only has its user selection cleared below.
        val mixedMaterial = imageOrVideoMaterial ?: VideoEditImageOrVideoMaterialModel()
        val image = mixedMaterial.imageMaterial ?: VideoEditImageMaterialModel()
        image.apply(renderFilePath, originalFilePath, assetLocalIdentifier)
        // Stored through CropGeometry.copyOf rather than as the caller's instance, and a null
        // stays null, meaning uncropped.
        image.cropInfo = cropInfo?.let(CropGeometry::copyOf)
        mixedMaterial.imageMaterial = image
        // Choosing an image resets the video branch's user choice and marks type 1 as active,
        // which appendMixedEntries and currentImageMaterial read to pick the branch.
        mixedMaterial.videoMaterial?.clearUserSelection()
        mixedMaterial.selectedMediaType = 1
        this.material = mixedMaterial
        return
    }
    // Any non-4 type reaches this line, and ensureImageMaterial returns imageMaterial or installs
    // a new image material as the slot material.
    ensureImageMaterial().also { image ->
        image.apply(renderFilePath, originalFilePath, assetLocalIdentifier)
        image.cropInfo = cropInfo?.let(CropGeometry::copyOf)
    }
}

/**
 * 写入抠图素材 slot。
 *
 * @param renderFilePath 渲染使用的路径。
 * @param originalFilePath 原始资源路径。
 * @param mattingFilePath 抠图路径。
 * @param assetLocalIdentifier 相册资源 id。
 * @param cropInfo 裁剪信息。
 */
fun VideoEditTemplateInputSlotModel.applyCutout(
    renderFilePath: String,
    originalFilePath: String?,
    mattingFilePath: String?,
    assetLocalIdentifier: String?,
    cropInfo: VideoEditCropInfoModel?,
) {
    val material = cutoutMaterial ?: VideoEditCutoutMaterialModel()
    material.apply(renderFilePath, originalFilePath, assetLocalIdentifier)
    material.mattingFilePath = mattingFilePath
    // Unlike applyImage and applyVideo, the crop info is stored as passed, without
    // CropGeometry.copyOf.
    material.cropInfo = cropInfo
    this.material = material
}

/**
 * 写入视频实时值。
 */
fun VideoEditTemplateInputSlotModel.applyVideo(
    renderFilePath: String,
    originalFilePath: String?,
    assetLocalIdentifier: String?,
    thumbnailPath: String?,
    audioPath: String?,
    videoFpsLength: Int,
    volume: Float,
    cropInfo: VideoEditCropInfoModel?,
    metadata: VideoMetadata?,
) {
    // 4：图片或视频混合 slot
    if (materialType == 4) {
        val mixedMaterial = imageOrVideoMaterial ?: VideoEditImageOrVideoMaterialModel()
        val video = mixedMaterial.videoMaterial ?: VideoEditVideoMaterialModel()
        video.apply(
            renderFilePath, originalFilePath, assetLocalIdentifier, thumbnailPath, audioPath, videoFpsLength, volume
        )
        // Runs after video.apply, so the crop info and metadata fields are written last.
        applyEditMetadata(video, cropInfo, metadata)
        mixedMaterial.videoMaterial = video
        mixedMaterial.imageMaterial?.clearUserSelection()
        mixedMaterial.selectedMediaType = 2
        this.material = mixedMaterial
        return
    }
    ensureVideoMaterial().also { video ->
        video.apply(
            renderFilePath, originalFilePath, assetLocalIdentifier, thumbnailPath, audioPath, videoFpsLength, volume
        )
        applyEditMetadata(video, cropInfo, metadata)
    }
}

/**
 * 清除用户输入，回到默认占位路径。
 */
fun VideoEditTemplateInputSlotModel.clearUserMedia() {
    // Only user choices are cleared and the material objects stay in place, so their default paths
    // remain for rendering.
    when (val current = material) {
        is VideoEditTextMaterialModel -> {
            current.userText = null
            current.fontName = null
        }
        is VideoEditImageMaterialModel -> current.clearUserSelection()
        is VideoEditCutoutMaterialModel -> current.clearUserSelection()
        is VideoEditVideoMaterialModel -> current.clearUserSelection()
        is VideoEditImageOrVideoMaterialModel -> {
            current.imageMaterial?.clearUserSelection()
            current.videoMaterial?.clearUserSelection()
            // Zero is the unselected state, which appendMixedEntries renders from default
            // resources.
            current.selectedMediaType = 0
        }
    }
}

/**
 * 应用正式裁剪结果。
 *
 * @return 结果的 slotKey 与当前 slot 一致且 slot 类型接受该结果时返回 true。
 */
fun VideoEditTemplateInputSlotModel.applyCropResult(
    result: CropResult,
    projectFrameRate: Int = 25,
): Boolean {
    // A result for another slot is rejected before anything is written.
    if (result.slotKey != mapKey) return false
    val metadata = result.videoMetadata
    return when (materialType) {
        // Image slot: the crop output becomes the render path and the source the original path,
        // while any metadata is ignored.
        1 -> {
            ensureImageMaterial().also { image ->
                image.apply(result.outputPath, result.sourcePath, null)
                image.cropInfo = CropGeometry.copyOf(result.cropInfo)
            }
            true
        }
        2 -> {
            // A video slot needs metadata, so without it nothing is written and false is returned.
            if (metadata == null) false else {
                applyVideoCrop(result, metadata, projectFrameRate)
                true
            }
        }
        // Mixed slot: missing metadata is taken as an image crop and present metadata as a video
        // crop, and each branch switches selectedMediaType.
        4 -> {
            if (metadata == null) {
                applyImage(result.outputPath, result.sourcePath, null, result.cropInfo)
            } else {
                applyVideoCrop(result, metadata, projectFrameRate)
            }
            true
        }
        else -> false
    }
}

private fun VideoEditTemplateInputSlotModel.applyVideoCrop(
    result: CropResult,
    metadata: VideoMetadata,
    projectFrameRate: Int,
) {
    // Frame rate is clamped to at least 1 and a negative span to 0, so with beginTime 1.5, endTime
    // 4.0 and 25 fps this gives 2.5 × 25 = 62.5, truncated to 62 frames.
    val fps = projectFrameRate.coerceAtLeast(1)
    val durationSeconds = (result.cropInfo.endTime - result.cropInfo.beginTime).coerceAtLeast(0.0)
    // The current volume is kept, taken from the selected video first, then videoMaterial, then
    // 1f.
    val volume = currentVideoMaterial()?.volume ?: videoMaterial?.volume ?: 1f
    applyVideo(
        renderFilePath = "",
        originalFilePath = result.sourcePath,
        assetLocalIdentifier = null,
        thumbnailPath = result.thumbnailPath,
        audioPath = null,
        videoFpsLength = (durationSeconds * fps).toInt().coerceAtLeast(0),
        volume = volume,
        cropInfo = result.cropInfo,
        metadata = metadata,
    )
}

private fun applyEditMetadata(
    video: VideoEditVideoMaterialModel,
    cropInfo: VideoEditCropInfoModel?,
    metadata: VideoMetadata?,
) {
    // Crop info is updated even when metadata is null, but size, rotation, duration and audio are
    // overwritten only when metadata is given, so otherwise earlier values remain.
    video.cropInfo = cropInfo?.let(CropGeometry::copyOf)
    if (metadata == null) return
    video.videoWidth = metadata.encodedWidth
    video.videoHeight = metadata.encodedHeight
    video.rotationDegrees = metadata.rotationDegrees
    video.durationMs = metadata.durationMs
    video.hasAudio = metadata.hasAudio
}

/**
 * 输出渲染 map 条目。输入类型值为字符串路径，视频补充字段以固定 key 输出。
 *
 * @param defaultImagePath 图片为空或缺图时兜底，值为普通字符串路径。
 * @param normalText 文本为空时兜底。
 */
fun VideoEditTemplateInputSlotModel.renderMapEntries(
    defaultImagePath: String,
    normalText: String,
    isUserVideoScene: Boolean,
): LinkedHashMap<String, Any> {
    // Insertion order is kept, so the slot key always precedes its fontpath_, _videoinfo or volume
    // entries.
    val entries = LinkedHashMap<String, Any>()
    val key = mapKey
    when (val current = material) {
        is VideoEditTextMaterialModel -> {
            // Blank text, including whitespace-only text, falls back to normalText, and the font
            // path is added only when not blank.
            val value = current.renderText().ifBlank { normalText }
            entries[key] = value
            current.fontName?.takeIf { it.isNotBlank() }?.let { entries["fontpath_$key"] = it }
        }
        is VideoEditImageMaterialModel -> {
            entries[key] = current.renderPath().ifEmpty { defaultImagePath }
        }
        is VideoEditCutoutMaterialModel -> {
            entries[key] = current.renderPath().ifEmpty { defaultImagePath }
        }
        is VideoEditVideoMaterialModel -> {
            appendVideoEntries(entries, key, current, defaultImagePath, isUserVideoScene)
        }
        is VideoEditImageOrVideoMaterialModel -> {
            appendMixedEntries(entries, key, current, defaultImagePath, isUserVideoScene)
        }
        else -> entries[key] = defaultImagePath
    }
    return entries
}

private fun VideoEditTemplateInputSlotModel.appendMixedEntries(
    entries: LinkedHashMap<String, Any>,
    key: String,
    mixed: VideoEditImageOrVideoMaterialModel,
    fallbackMediaPath: String,
    isUserVideoScene: Boolean,
) {
    // 1：已选图片，2：已选视频，其他：未选择，按默认资源输出
    when (mixed.selectedMediaType) {
        // Selected image: its render path, or the fallback when the image branch is missing or the
        // path is empty.
        1 -> {
            entries[key] = mixed.imageMaterial?.renderPath().orEmpty()
                .ifEmpty { fallbackMediaPath }
        }
        2 -> {
            // A selected video with no video branch writes only the fallback path and returns
            // without video extras.
            val video = mixed.videoMaterial ?: run {
                entries[key] = fallbackMediaPath
                return
            }
            appendVideoEntries(entries, key, video, fallbackMediaPath, isUserVideoScene)
        }
        else -> {
            // Nothing selected: a video branch with a non-empty default path wins and brings its
            // extra keys, otherwise the image default path or the fallback is used.
            val video = mixed.videoMaterial
            if (video != null && video.defaultFilePath.isNotEmpty()) {
                appendVideoEntries(entries, key, video, fallbackMediaPath, isUserVideoScene)
            } else {
                entries[key] = mixed.imageMaterial?.defaultFilePath.orEmpty()
                    .ifEmpty { fallbackMediaPath }
            }
        }
    }
}

private fun VideoEditTemplateInputSlotModel.appendVideoEntries(
    entries: LinkedHashMap<String, Any>,
    key: String,
    video: VideoEditVideoMaterialModel,
    fallbackMediaPath: String,
    isUserVideoScene: Boolean,
) {
    // An empty engine path falls back to fallbackMediaPath, and _videoinfo is added only when
    // non-empty.
    entries[key] = video.enginePath().ifEmpty { fallbackMediaPath }
    val videoInfo = video.engineVideoInfo()
    if (videoInfo.isNotEmpty()) {
        entries["${key}_videoinfo"] = videoInfo
    }
    // Volume keys carry the sceneIdentifier suffix, and a blank volumeMapKey skips this
    // per-material entry.
    if (video.volumeMapKey.isNotBlank()) {
        entries["${video.volumeMapKey}$sceneIdentifier"] = video.volume
    }
    // User-video scenes also get fixed keys for total frames, volume, content mode and background
    // mode, so the volume can appear under two keys.
    if (isUserVideoScene) {
        entries["userVideo_totalFps$sceneIdentifier"] = video.videoFpsLength
        entries["audioVolume$sceneIdentifier"] = video.volume
        entries["quadObject3DContentMode$sceneIdentifier"] = video.contentMode
        entries["backgroundRenderMode$sceneIdentifier"] = video.backgroundRenderMode
    }
}
