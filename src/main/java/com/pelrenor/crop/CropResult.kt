package com.pelrenor.crop

import com.pelrenor.editor.model.VideoEditCropInfoModel
import com.pelrenor.editor.model.VideoInfoCodec

/**
 * 裁剪工具对外的标准输出。
 *
 * @property slotKey   调用方传入的 key，原样返回，工具内部不消费。
 * @property sourcePath 裁剪输入路径（原始素材）。
 * @property outputPath 输出路径。
 * @property cropInfo  [VideoEditCropInfoModel] 裁剪元数据。
 * @property videoMetadata 视频元数据（非视频输入为 null）。
 * @property thumbnailPath 生成的缩略图路径（如有，否则空字符串）。
 */
class CropResult(
    var slotKey: String = "",
    var sourcePath: String = "",
    var outputPath: String = "",
    var cropInfo: VideoEditCropInfoModel = VideoEditCropInfoModel(),
    var videoMetadata: VideoMetadata? = null,
    var thumbnailPath: String = ""
) {
    /**
     * 把 [cropInfo] + encoded w/h + rotation 折叠成 [VideoInfoCodec] 编码字符串；
     * 无 [videoMetadata] 时返回空字符串。
     */
    fun videoInfo(): String {
        // Without metadata there are no encoded dimensions or rotation to fold in, so callers get
        // an empty string rather than a partial encoding.
        val metadata = videoMetadata ?: return ""
        // Width and height go in as encoded, with rotation passed separately rather than applied
        // to them.
        return VideoInfoCodec.encode(
            cropInfo,
            metadata.encodedWidth,
            metadata.encodedHeight,
            metadata.rotationDegrees
        )
    }
}
