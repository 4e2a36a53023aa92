/*
 * Turns one template input slot into a MaterialSlotDisplay. It casts the slot's material to the
 * model that matches materialType and reads only the fields that kind needs. A material of a
 * different type casts to null and produces an empty cell of that kind. Video slots and
 * image-or-video slots both use KIND_VIDEO_MIXED. For an image-or-video slot, the user's selection
 * decides between the image preview and the video path, and the template defaults are used when
 * nothing is selected.
 */
package com.pelrenor.holder

import com.pelrenor.crop.CropGeometry
import com.pelrenor.editor.model.VideoEditCutoutMaterialModel
import com.pelrenor.editor.model.VideoEditImageMaterialModel
import com.pelrenor.editor.model.VideoEditImageOrVideoMaterialModel
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.VideoEditTextMaterialModel
import com.pelrenor.editor.model.VideoEditVideoMaterialModel
import com.pelrenor.editor.model.VideoInfoCodec

/**
 * 把单个槽位的「物料 + 容量」映射成 [MaterialSlotDisplay] 展示描述，按 materialType 分类取数。
 */
object MaterialSlotDisplayMapper {

    fun map(slot: VideoEditTemplateInputSlotModel): MaterialSlotDisplay {
        // The materialType codes differ from the KIND codes. Type 3 becomes KIND_CUTOUT (2), types
        // 2 and 4 become KIND_VIDEO_MIXED, and unknown types show as an empty image cell.
        return when (slot.materialType) {
            0 ->
                text(slot.material as? VideoEditTextMaterialModel)
            1 ->
                image(slot.material as? VideoEditImageMaterialModel)
            3 ->
                cutout(slot.material as? VideoEditCutoutMaterialModel)
            2 ->
                video(slot.material as? VideoEditVideoMaterialModel)
            4 ->
                mixed(slot.material as? VideoEditImageOrVideoMaterialModel)
            else -> image(null)
        }
    }

    private fun text(t: VideoEditTextMaterialModel?) =
        MaterialSlotDisplay(
            kind = MaterialSlotDisplay.KIND_TEXT,
            text = t?.renderText() ?: "",
            maxTextLine = t?.maxLine ?: 0,
            maxTextLength = t?.maxLength ?: 0
        )

    private fun image(t: VideoEditImageMaterialModel?) =
        MaterialSlotDisplay(
            kind = MaterialSlotDisplay.KIND_IMAGE,
            previewPath = t?.renderPath()?.takeIf { it.isNotBlank() }
        )

    private fun cutout(t: VideoEditCutoutMaterialModel?) =
        MaterialSlotDisplay(
            kind = MaterialSlotDisplay.KIND_CUTOUT,
            previewPath = t?.renderPath()?.takeIf { it.isNotBlank() }
        )

    /**
     * 纯视频槽位。[templateDefaultOnly]=true 时只看模板默认值：不取封面，文件取 defaultFilePath，
     * 裁剪取 DefaultVideoInfo；false 时使用封面、引擎路径与裁剪信息，裁剪缺省时回落 DefaultVideoInfo。
     */
    private fun video(t: VideoEditVideoMaterialModel?, templateDefaultOnly: Boolean = false): MaterialSlotDisplay {
        if (t == null) return MaterialSlotDisplay(kind = MaterialSlotDisplay.KIND_VIDEO_MIXED)
        // Blank strings count as missing, so a blank thumbnail falls through to the file path.
        val cover = if (templateDefaultOnly) null else t.thumbnailPath?.takeIf { it.isNotBlank() }
        val file = if (templateDefaultOnly) t.defaultFilePath?.takeIf { it.isNotBlank() }
        else t.enginePath()?.takeIf { it.isNotBlank() }
        // An explicit cropInfo wins. Otherwise the crop is decoded from the defaultVideoInfo
        // string, and a blank or undecodable string leaves crop null.
        val crop = (if (templateDefaultOnly) null else t.cropInfo)
            ?: t.defaultVideoInfo?.takeIf { it.isNotBlank() }?.let { VideoInfoCodec.decode(it)?.cropInfo }
        // A frame time is set only when the preview is the video file itself rather than a cover
        // image. CropGeometry derives that time from the crop and durationMs.
        return MaterialSlotDisplay(
            kind = MaterialSlotDisplay.KIND_VIDEO_MIXED,
            previewPath = cover ?: file,
            videoFrameTimeUs = if (cover == null && file != null) {
                CropGeometry.selectedMidpointUs(crop, t.durationMs)
            } else null,
            durationSec = t.maxDuration
        )
    }

    private fun mixed(t: VideoEditImageOrVideoMaterialModel?): MaterialSlotDisplay {
        if (t == null) return mixedImage(null, 0.0)
        val v = t.videoMaterial
        // selectedMediaType 1 shows the image but still labels it with the video material's
        // maxDuration. Type 2 shows the user's video.
        return when (t.selectedMediaType) {
            1 -> mixedImage(t.imageMaterial?.renderPath(), v?.maxDuration ?: 0.0)
            2 -> video(v)
            // 未做选择：默认按视频显示（模板信息）
            else -> if (v?.defaultFilePath.orEmpty().isNotBlank()) {
                // 模板默认值基准：默认展示走视频
                video(v, templateDefaultOnly = true)
            } else {
                // With no default video file, the template's default image is shown instead.
                mixedImage(t.imageMaterial?.defaultFilePath, v?.maxDuration ?: 0.0)
            }
        }
    }

    private fun mixedImage(path: String?, maxDuration: Double) =
        MaterialSlotDisplay(
            kind = MaterialSlotDisplay.KIND_VIDEO_MIXED,
            previewPath = path?.takeIf { it.isNotBlank() },
            durationSec = maxDuration
        )
}
