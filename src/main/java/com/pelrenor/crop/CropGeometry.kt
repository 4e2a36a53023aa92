/*
 * Pure functions over normalized VideoEditCropInfoModel boxes. centered builds the largest box of
 * a target aspect, and the two predicates check a box against that aspect and the frame.
 * normalizedForAspect combines them: a compatible box is only clamped, and any other box gets
 * centered geometry, while copyOf keeps its time and transform fields. None of the functions
 * mutate their arguments, and each model-returning function returns a new instance.
 * selectedMidpointUs and normalizeRotation are standalone helpers for time and rotation.
 */
package com.pelrenor.crop

import com.pelrenor.editor.model.VideoEditCropInfoModel

/**
 * 裁剪纯数学函数。
 *
 * 坐标系使用规范化值：
 * - x/y/width/height 都是 0..1。
 * - aspectWidth / aspectHeight 是目标输出宽高比，例如 9:16 传 aspectWidth = 9f、aspectHeight = 16f。
 * - 裁剪框始终相对于原始画面。
 */
object CropGeometry {

    /**
     * 浮点误差容差。
     */
    private const val ASPECT_TOLERANCE = 0.01f
    /**
     * Slack allowed past the 0..1 frame edges in isAspectCompatible, so float rounding does not
     * force a rebuild.
     */
    private const val FRAME_EPSILON = 0.001f

    /**
     * 在画面中放置最大的居中目标比例裁剪框。
     *
     * 输入：
     * @param sourceWidth 原始画面宽度，单位像素。
     * @param sourceHeight 原始画面高度，单位像素。
     * @param aspectWidth 目标裁剪比例的宽度值。
     * @param aspectHeight 目标裁剪比例的高度值。
     *
     * 输出：
     * @return 裁剪框，所有字段是 0..1 的归一化值。
     */
    fun centered(
        sourceWidth: Int,
        sourceHeight: Int,
        aspectWidth: Float,
        aspectHeight: Float,
    ): VideoEditCropInfoModel {
        val crop = VideoEditCropInfoModel()
        if (sourceWidth <= 0 || sourceHeight <= 0 || !aspectWidth.isFinite() || !aspectHeight.isFinite() || aspectWidth <= 0f || aspectHeight <= 0f) {
            // 非法尺寸退回全量裁剪，避免调用方拿到 NaN 或负尺寸。
            crop.width = 1f
            crop.height = 1f
            return crop
        }

        // 源比例 = 源宽度 / 源高度。
        val sourceRatio = sourceWidth.toFloat() / sourceHeight.toFloat()
        // 目标比例 = aspectWidth / aspectHeight。
        val targetRatio = aspectWidth / aspectHeight
        // Example: a 1920x1080 source (ratio 1.778) with a 9:16 target (0.5625) takes this branch.
        // Width becomes 0.5625 / 1.778 ≈ 0.316, x ≈ 0.342, and height stays 1.
        if (sourceRatio > targetRatio) {
            // 源画面太宽，输出需要更窄，所以归一化宽度 = targetRatio / sourceRatio。
            crop.width = targetRatio / sourceRatio
            crop.height = 1f
            crop.x = (1f - crop.width) / 2f
        } else {
            // 源画面相对太高，输出需要更矮，所以归一化高度 = sourceRatio / targetRatio。
            crop.width = 1f
            crop.height = sourceRatio / targetRatio
            crop.y = (1f - crop.height) / 2f
        }
        return crop
    }

    /**
     * 将裁剪坐标限制在 0..1 范围内。
     *
     * 宽度和高度会被收缩，使裁剪框不超出画面。
     */
    fun clamp(source: VideoEditCropInfoModel): VideoEditCropInfoModel {
        // x and y are clamped first, so the width and height bounds use the clamped origin. For
        // example, x = 0.8 with width 0.5 ends as width 0.2.
        return copyOf(source).apply {
            x = x.coerceIn(0f, 1f)
            y = y.coerceIn(0f, 1f)
            width = width.coerceIn(0f, 1f - x)
            height = height.coerceIn(0f, 1f - y)
        }
    }

    /**
     * 判断裁剪宽高比是否匹配目标比例。
     */
    fun matchesAspectRatio(
        crop: VideoEditCropInfoModel?,
        sourceWidth: Int,
        sourceHeight: Int,
        aspectWidth: Float,
        aspectHeight: Float,
        tolerance: Float = ASPECT_TOLERANCE,
    ): Boolean {
        if (crop == null) {
            return false
        }
        // A full-frame crop is accepted without checking its stored width, height or the source
        // size.
        if (crop.isFull) {
            return true
        }
        if (sourceWidth <= 0 || sourceHeight <= 0 || !aspectWidth.isFinite() || !aspectHeight.isFinite() || aspectWidth <= 0f || aspectHeight <= 0f || crop.width <= 0f || crop.height <= 0f) {
            return false
        }

        // 输出比例 = 归一化裁剪宽度 * 源宽度 / (归一化裁剪高度 * 源高度)。
        val cropOutputRatio = crop.width * sourceWidth / (crop.height * sourceHeight)
        val targetOutputRatio = aspectWidth / aspectHeight
        if (!cropOutputRatio.isFinite() || !targetOutputRatio.isFinite()) {
            return false
        }
        // The error is relative, so the default tolerance of 0.01 accepts ratios within 1% of the
        // target.
        return kotlin.math.abs(cropOutputRatio / targetOutputRatio - 1f) <= tolerance
    }

    /**
     * 判断裁剪框是否同时满足比例和边界要求。
     */
    fun isAspectCompatible(
        crop: VideoEditCropInfoModel?,
        sourceWidth: Int,
        sourceHeight: Int,
        aspectWidth: Float,
        aspectHeight: Float,
        tolerance: Float = ASPECT_TOLERANCE,
    ): Boolean {
        if (crop == null) {
            return false
        }
        if (crop.isFull) {
            return true
        }
        if (!matchesAspectRatio(crop, sourceWidth, sourceHeight, aspectWidth, aspectHeight, tolerance)) {
            return false
        }
        // Edges may stick out by up to FRAME_EPSILON, and the clamp in normalizedForAspect trims
        // that overshoot.
        return crop.x >= -FRAME_EPSILON &&
            crop.y >= -FRAME_EPSILON &&
            crop.x + crop.width <= 1f + FRAME_EPSILON &&
            crop.y + crop.height <= 1f + FRAME_EPSILON
    }

    /**
     * 按目标比例规范化裁剪框。
     *
     * 比例和边界都符合时只做范围限制；否则保留其他字段，用居中的目标比例裁剪框重建。
     */
    fun normalizedForAspect(
        crop: VideoEditCropInfoModel?,
        sourceWidth: Int,
        sourceHeight: Int,
        aspectWidth: Float,
        aspectHeight: Float,
    ): VideoEditCropInfoModel {
        if (isAspectCompatible(crop, sourceWidth, sourceHeight, aspectWidth, aspectHeight)) {
            // Null cannot reach here because isAspectCompatible returns false for null.
            return clamp(requireNotNull(crop))
        }

        // Starting from a copy keeps the time range, rotation, scale and translation, so only the
        // box is replaced.
        val normalized = crop?.let(::copyOf) ?: VideoEditCropInfoModel()
        val centered = centered(sourceWidth, sourceHeight, aspectWidth, aspectHeight)
        normalized.x = centered.x
        normalized.y = centered.y
        normalized.width = centered.width
        normalized.height = centered.height
        // Cleared so the rebuilt box is not taken as full frame by the isFull shortcuts.
        normalized.isFull = false
        return normalized
    }

    /**
     * 深拷贝裁剪信息。
     */
    fun copyOf(source: VideoEditCropInfoModel): VideoEditCropInfoModel {
        return VideoEditCropInfoModel().also {
            it.x = source.x
            it.y = source.y
            it.width = source.width
            it.height = source.height
            it.isFull = source.isFull
            it.beginTime = source.beginTime
            it.endTime = source.endTime
            it.rotation = source.rotation
            it.scaleX = source.scaleX
            it.scaleY = source.scaleY
            it.translateX = source.translateX
            it.translateY = source.translateY
        }
    }

    /**
     * 返回选中时间区间的中点，单位微秒。
     *
     * 没有有效区间时取 [durationMs] 的一半；两者都不可用时返回 null。
     */
    fun selectedMidpointUs(
        crop: VideoEditCropInfoModel?,
        durationMs: Long = 0L,
    ): Long? {
        // beginTime and endTime are treated as seconds: begin 2 and end 6 give 4 s, which becomes
        // 4,000,000 µs. An empty or reversed range falls back to half of durationMs, so 10,000 ms
        // gives 5 s.
        val selectedSec = if (crop != null && crop.endTime > crop.beginTime) {
            (crop.beginTime + crop.endTime) / 2.0
        } else {
            durationMs.takeIf { it > 0L }?.div(2_000.0)
        } ?: return null
        return (selectedSec * 1_000_000.0).toLong().coerceAtLeast(0L)
    }

    /**
     * 将旋转角度标准化为 0/90/180/270，非 90 度整数倍时抛出异常。
     */
    fun normalizeRotation(rotationDegrees: Int): Int {
        // The double modulo maps negatives into range: -90 becomes 270 and 450 becomes 90, while
        // 45 fails the require.
        val normalized = ((rotationDegrees % 360) + 360) % 360
        require(normalized % 90 == 0) { "视频旋转角度必须是90度的整数倍: $rotationDegrees" }
        return normalized
    }
}
