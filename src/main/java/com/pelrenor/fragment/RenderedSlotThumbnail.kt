/*
 * Renders a cropped thumbnail from a slot's video source and returns it together with the metadata
 * used. The rendered path is also written into the caller's ref, so the caller can track that file
 * apart from the returned pair.
 */
package com.pelrenor.fragment

import android.content.Context

import com.pelrenor.crop.VideoMetadata
import com.pelrenor.crop.VideoMetadataReader
import com.pelrenor.crop.VideoThumbnailRenderer
import com.pelrenor.editor.model.VideoEditCropInfoModel
import com.pelrenor.editor.model.VideoEditVideoMaterialModel

import kotlin.jvm.internal.Ref

// 优先使用素材已有的元数据，缺失时重新读取；渲染缩略图并记录尚未提交的文件路径。
internal fun renderSlotThumbnailImage(
    material: VideoEditVideoMaterialModel,
    appContext: Context?,
    request: MaterialThumbnailRequest,
    crop: VideoEditCropInfoModel,
    uncommittedPath: Ref.ObjectRef<String?>,
): Pair<VideoMetadata, String?>? {
    val metadata = material.metadata()
        ?: VideoMetadataReader.read(appContext!!, request.sourcePath)
        ?: return null
    val path = VideoThumbnailRenderer.render(appContext!!, request.sourcePath, metadata, crop)
    uncommittedPath.element = path
    return metadata to path
}
