/*
 * Keeps a video material's placeholder defaults next to the user's chosen file, crop and probed
 * metadata, and works out what the engine and edit page should use. apply and clearUserSelection
 * write or reset the user fields and leave the default* fields alone. enginePath, editSourcePath
 * and engineVideoInfo read these fields and fall back to the defaults when the user values are
 * empty. engineVideoInfo calls effectiveCropInfo, which checks the stored crop against the target
 * aspect using the size as displayed after rotation.
 */
package com.pelrenor.editor.model

import com.pelrenor.crop.CropGeometry
import com.pelrenor.crop.VideoMetadata
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * 视频素材：默认素材由占位字段提供，用户选择结果由运行时字段接管。
 */
@Serializable
class VideoEditVideoMaterialModel {

    // ---------- 默认占位 ----------

    @Contextual
    var defaultFilePath: String = ""
    /**
     * engineVideoInfo returns this string whenever there is no crop or either video size is not
     * positive.
     */
    var defaultVideoInfo: String = ""

    // ---------- 用户当前真实值 ----------

    /** 当前选取的原始素材路径，可能与默认占位不同。 */
    @Contextual
    var originalFilePath: String = ""
    /** 当前素材的稳定身份标识。 */
    var assetLocalIdentifier: String = ""
    /** 对外导出 / 预览替代路径。 */
    @Contextual
    var renderFilePath: String = ""
    /** 视频缩略图路径。 */
    @Contextual
    var thumbnailPath: String = ""
    /** 音频抽取后路径。 */
    @Contextual
    var audioPath: String = ""
    /** 裁剪信息。 */
    var cropInfo: VideoEditCropInfoModel? = null
    /** FPS 长度配置。 */
    var videoFpsLength: Int = 100
    /** 内容缩放模式。 */
    var contentMode: Int = 1

    /** 背景渲染模式。 */
    var backgroundRenderMode: Int = 0
    /** 单素材允许的最大时长（秒）。 */
    var maxDuration: Double = 60.0
    var allowShorterVideo: Boolean = false
    /** 素材音量。 */
    var volume: Float = 1.0f
    /** 音量映射使用的 key。 */
    var volumeMapKey: String = ""
    /**
     * If either value is zero or negative, effectiveCropInfo skips every aspect check and only
     * passes the crop through CropGeometry.copyOf.
     */
    var aspectWidth: Float = 0f
    var aspectHeight: Float = 0f

    // ---------- 用户选取视频的运行期元信息 ----------
    var videoWidth: Int = 0
    /**
     * Zero means unknown, and metadata() and engineVideoInfo treat it that way.
     */
    var videoHeight: Int = 0
    var rotationDegrees: Int = 0
    var durationMs: Long = 0L
    var hasAudio: Boolean = false

    /** 引擎使用的真实源文件路径，优先用户选择结果。 */
    fun enginePath(): String = originalFilePath.ifEmpty { defaultFilePath }

    /** 编辑页的源路径：依次取原始路径、渲染路径，最后回退到默认占位。 */
    fun editSourcePath(): String = originalFilePath.ifEmpty { renderFilePath.ifEmpty { defaultFilePath } }

    /**
     * 引擎使用的真实素材信息串：优先用户选择结果。
     *
     * 只有存在裁剪信息且已知视频尺寸时才组装 crop，否则使用默认信息串。
     */
    fun engineVideoInfo(): String {
        val crop = effectiveCropInfo()
        if (crop == null || videoWidth <= 0 || videoHeight <= 0) return defaultVideoInfo
        return VideoInfoCodec.encode(crop, videoWidth, videoHeight, rotationDegrees)
    }

    fun effectiveCropInfo(): VideoEditCropInfoModel? {
        val crop = cropInfo ?: return null
        if (videoWidth <= 0 || videoHeight <= 0 || aspectWidth <= 0f || aspectHeight <= 0f) {
            // Without both sizes and both ratio values, the crop cannot be compared with a display
            // shape.
            return CropGeometry.copyOf(crop)
        }
        // A rotation of 90 or 270 swaps the axes, so a 1920x1080 encoded video with
        // rotationDegrees 90 is checked as 1080x1920. Any other value, such as 180 or -90, keeps
        // the encoded order.
        val displayWidth = if (rotationDegrees == 90 || rotationDegrees == 270) videoHeight else videoWidth
        val displayHeight = if (rotationDegrees == 90 || rotationDegrees == 270) videoWidth else videoHeight
        // A ratio value that is not finite skips the match test and goes straight to
        // normalizedForAspect.
        return if (aspectWidth.isFinite() && aspectHeight.isFinite() && CropGeometry.matchesAspectRatio(
                crop,
                displayWidth,
                displayHeight,
                aspectWidth,
                aspectHeight
            )
        ) {
            CropGeometry.clamp(crop)
        } else {
            CropGeometry.normalizedForAspect(
                crop,
                displayWidth,
                displayHeight,
                aspectWidth,
                aspectHeight
            )
        }
    }

    /** 用户选取视频的元信息；没有尺寸/时长等信息时返回空，避免组错 crop。 */
    fun metadata(): VideoMetadata? {
        // Duration also has to be positive here, while engineVideoInfo needs only the two sizes.
        if (videoWidth <= 0 || videoHeight <= 0 || durationMs <= 0L) return null
        return VideoMetadata(
            encodedWidth = videoWidth,
            encodedHeight = videoHeight,
            rotationDegrees = rotationDegrees,
            durationMs = durationMs,
            hasAudio = hasAudio
        )
    }

    /** 写入用户选择结果；可空参数为 null 时保留原值。 */
    fun apply(
        renderFilePath: String,
        originalFilePath: String?,
        assetLocalIdentifier: String?,
        thumbnailPath: String?,
        audioPath: String?,
        videoFpsLength: Int,
        volume: Float
    ) {
        this.renderFilePath = renderFilePath
        // An empty or null original path takes the render path, so apply("/r.mp4", "", …) sets
        // both fields to /r.mp4 and enginePath returns it rather than the default.
        this.originalFilePath = originalFilePath?.takeIf { it.isNotEmpty() } ?: renderFilePath
        assetLocalIdentifier?.let { this.assetLocalIdentifier = it }
        thumbnailPath?.let { this.thumbnailPath = it }
        audioPath?.let { this.audioPath = it }
        // Unlike the nullable arguments, these two values are always overwritten.
        this.videoFpsLength = videoFpsLength
        this.volume = volume
    }

    /** 清空用户选择字段；保留 default* 占位。 */
    fun clearUserSelection() {
        // Volume, videoFpsLength, the aspect fields and the mode fields keep their values.
        originalFilePath = ""
        assetLocalIdentifier = ""
        renderFilePath = ""
        thumbnailPath = ""
        audioPath = ""
        cropInfo = null

        // With zeroed sizes, metadata() returns null and engineVideoInfo returns defaultVideoInfo
        // until new metadata is set.
        videoWidth = 0
        videoHeight = 0
        rotationDegrees = 0
        durationMs = 0L
        hasAudio = false
    }
}
