/*
 * Builds editing requests and cutout restore state for media opened either from a template slot or
 * from the album or list. albumCropRequest checks the media type and hands off to imageRequest or
 * to videoRequest. An explicit crop with a positive frame always overrides restore data. Otherwise
 * the image path decodes the media's saved SlotEditState, while the video path starts with no
 * crop. The object holds no mutable state, so the calls can run in any order. Only
 * cutoutGuidePaths checks the disk, through readableTemplateAsset.
 */
package com.pelrenor.crop

import com.pelrenor.draft.DraftRepository
import com.pelrenor.editor.model.VideoEditCropInfoModel
import com.pelrenor.editor.model.VideoEditPathResolver
import com.pelrenor.editor.model.VideoEditPathRoots
import com.pelrenor.editor.model.VideoEditTemplateInputSlotModel
import com.pelrenor.editor.model.VideoInfoCodec
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaSandboxGroups
import java.io.File

/**
 * 素材编辑的业务编排内核（跨 UI 复用）。
 *
 * 把进入编辑的链路汇聚到同一处，都属于"原始路径 → 请求"：
 *  - **模板槽编辑**（[cutoutGuidePaths] + [cutoutEditState] + [imageRequest]/[videoRequest]）。
 *  - **相册/List 编辑**（[albumCropRequest]）：视频构造视频请求，其余构造图片请求。
 *
 * 设计要点：
 * - **只编排请求构造**，不碰媒体渲染、不碰 UI。[SlotEditState] 作为素材 extra 的只读快照解码，由
 *   [imageRequest]/[videoRequest] 内部消化，外部只见 `LocalMedia`。
 * - **不依赖 UI**（不依赖 Activity/View），除 [cutoutGuidePaths] 读磁盘外不做 IO。
 */
object MaterialEditCoordinator {

    /** 抠图选图回调的 requestCode。 */
    const val CUTOUT_PICK_REQUEST = 199

    /**
     * 解析模板槽抠图引导图（before/after）的可读路径：优先素材自带路径，
     * 不可读时回退到传入的 [fallbackBeforePath]/[fallbackAfterPath]。
     */
    fun cutoutGuidePaths(
        slot: VideoEditTemplateInputSlotModel?,
        fallbackBeforePath: String?,
        fallbackAfterPath: String?,
        roots: VideoEditPathRoots = DraftRepository.appRoots(),
    ): CutoutGuidePaths {
        // A null slot or a slot with no cutout material leaves only the fallback paths to resolve.
        val material = slot?.cutoutMaterial
        // 优先素材内的模板资源路径，失效时才回落运行时路径。
        return CutoutGuidePaths(
            beforeImagePath = readableTemplateAsset(material?.beforeImagePath, fallbackBeforePath, roots),
            afterImagePath = readableTemplateAsset(material?.afterImagePath, fallbackAfterPath, roots),
        )
    }

    /**
     * The first candidate whose resolved path is an existing regular file wins. For example, if
     * the project path resolves to a missing file but the runtime path resolves to a real one, the
     * runtime result is returned. If neither exists, the project path is resolved again, so the
     * caller may get a path to a file that is not there.
     */
    private fun readableTemplateAsset(
        projectPath: String?,
        runtimePath: String?,
        roots: VideoEditPathRoots,
    ): String? {
        // The list order gives the project path priority over the runtime path.
        for (raw in listOf(projectPath, runtimePath)) {
            val resolved = VideoEditPathResolver.resolveTemplateAsset(raw, roots)
            // isFile rejects both directories and missing paths, so only a real file stops the
            // loop early.
            if (resolved != null && File(resolved).isFile) return resolved
        }
        // 两者都不是可读文件时，返回项目路径（缺省时运行时路径）的解析结果，可为 null。
        return VideoEditPathResolver.resolveTemplateAsset(
            projectPath ?: runtimePath,
            roots,
        )
    }

    /**
     * 从模板槽抠图素材还原抠图编辑状态；素材缺省的字段回落到 [media] 上的 [SlotEditState]
     * 与 LocalMedia 路径，再缺省则用默认值。
     */
    fun cutoutEditState(slot: VideoEditTemplateInputSlotModel?, media: LocalMedia?): CutoutEditState {
        val material = slot?.cutoutMaterial
        val saved = material?.cropInfo
        val state = SlotEditState.of(media)
        val sandboxOriginalPath = LocalMediaSandboxGroups.sourcePath(media)
        // The sandbox source path is preferred, and cutPath is used only when the sandbox has
        // none.
        val realFallbackOriginalPath = sandboxOriginalPath ?: media?.cutPath
        // Each field takes the first non-null value from the saved crop, then the SlotEditState,
        // then the default. Scale and canvas size also skip saved values that are not positive.
        // For example, a saved scaleX of 0 with a state cutoutScale of 1.5 gives 1.5. A saved
        // translation or angle of 0 still wins over the state, because only null falls through.
        return CutoutEditState(
            originalPath = material?.editSourcePath()?.takeUnless { it.isBlank() }
                ?: realFallbackOriginalPath,
            mattingPath = material?.mattingFilePath?.takeUnless { it.isBlank() } ?: state?.mattingPath,
            translateX = saved?.translateX ?: state?.cutoutTranslateX ?: 0f,
            translateY = saved?.translateY ?: state?.cutoutTranslateY ?: 0f,
            scale = (saved?.scaleX)?.takeIf { it > 0f } ?: state?.cutoutScale ?: 1f,
            angle = saved?.rotation ?: state?.cutoutAngle ?: 0f,
            canvasWidth = saved?.takeIf { it.width > 0f }?.width ?: state?.cutoutCanvasWidth ?: 0f,
            canvasHeight = saved?.takeIf { it.height > 0f }?.height ?: state?.cutoutCanvasHeight ?: 0f,
        )
    }

    /**
     * 图片素材编辑请求：有带裁剪框的 [cropInfo] 时直接用它；否则从 [media] 的 [SlotEditState] 解码
     * 上次裁剪还原（编辑-再编辑回显）。调用方不感知 state。
     */
    fun imageRequest(
        slotKey: String,
        sourcePath: String,
        aspectWidth: Float,
        aspectHeight: Float,
        media: LocalMedia?,
        cropInfo: VideoEditCropInfoModel? = null,
    ): CropRequest {
        // A cropInfo whose width or height is 0 counts as missing, so the saved state is used for
        // the restore instead.
        val explicit = cropInfo?.takeIf { it.hasCropFrame() }
        val request = CropRequest(
            slotKey,
            sourcePath,
            aspectWidth,
            aspectHeight,
        )
        if (explicit != null) {
            request.cropInfo = CropGeometry.copyOf(explicit)
        } else {
            // With no media, or no decodable state, the request keeps only its key, path and
            // aspect ratio.
            SlotEditState.of(media)?.applyTo(request)
        }
        return request
    }

    /**
     * 视频素材编辑请求（模板槽与相册统一）。带裁剪框的 [cropInfo] 作为初始裁剪，否则不带；
     * [videoInfo] 与 [videoMetadata] 原样透传。
     */
    fun videoRequest(
        slotKey: String,
        sourcePath: String,
        aspectWidth: Float,
        aspectHeight: Float,
        maxDurationSec: Double,
        videoInfo: String?,
        cropInfo: VideoEditCropInfoModel? = null,
        videoMetadata: VideoMetadata? = null,
    ): CropRequest {
        // The seed is null when cropInfo is absent or has no positive frame, and the request then
        // starts with no initial crop.
        val seed = cropInfo?.takeIf { it.hasCropFrame() }?.let { CropGeometry.copyOf(it) }
        return CropRequest(
            slotKey,
            sourcePath,
            aspectWidth,
            aspectHeight,
            maxDurationSec,
            seed,
            videoMetadata,
            videoInfo,
        )
    }

    /**
     * 相册/List 编辑请求：视频构造视频请求，仅视频填
     * [VideoMetadata]（由 [SlotEditState.videoMetadata] 计算）与 videoInfo 解码出的 [VideoEditCropInfoModel]；
     * 其余构造图片请求。
     */
    fun albumCropRequest(
        media: LocalMedia,
        sourcePath: String,
        aspectWidth: Float,
        aspectHeight: Float,
        maxDurationSec: Double,
    ): CropRequest {
        // For non-video media, the videoInfo and maxDurationSec arguments are not used.
        if (!PictureMimeType.isHasVideo(media.mimeType)) {
            // 非视频按图片请求：相册路径没有模板槽，slotKey 用空串。
            return imageRequest(
                slotKey = "",
                sourcePath = sourcePath,
                aspectWidth = aspectWidth,
                aspectHeight = aspectHeight,
                media = media,
            )
        }
        val videoMetadata = SlotEditState.videoMetadata(media)
        // If decoding fails or yields no crop, cropInfo is null, and videoRequest builds a request
        // without a seed.
        val cropInfo = VideoInfoCodec.decode(media.videoInfo)?.cropInfo
        return videoRequest(
            slotKey = "",
            sourcePath = sourcePath,
            aspectWidth = aspectWidth,
            aspectHeight = aspectHeight,
            maxDurationSec = maxDurationSec,
            videoInfo = media.videoInfo,
            cropInfo = cropInfo,
            videoMetadata = videoMetadata,
        )
    }

    /** 裁剪框宽高都为正才算有效裁剪。 */
    private fun VideoEditCropInfoModel.hasCropFrame(): Boolean = width > 0f && height > 0f

    /**
     * Either path can be null when its material path and its fallback are both missing or cannot
     * be resolved.
     */
    data class CutoutGuidePaths(
        val beforeImagePath: String?,
        val afterImagePath: String?,
    )

    /**
     * 抠图编辑回显状态（[cutoutEditState] 产物）：原始路径、抠图结果路径、变换与画布尺寸。
     */
    data class CutoutEditState(
        val originalPath: String?,
        val mattingPath: String?,
        val translateX: Float,
        val translateY: Float,
        val scale: Float,
        val angle: Float,
        val canvasWidth: Float,
        val canvasHeight: Float,
    )
}
