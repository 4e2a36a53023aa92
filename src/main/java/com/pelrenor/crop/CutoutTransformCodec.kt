/*
 * Converts a crop transform between UI form (translation with Y pointing up, uniform scale, angle
 * in degrees) and VideoEditCropInfoModel, which uses Y pointing down and radians. fromUi stores
 * the preview canvas size as the model's width and height. toUi uses that stored size to rescale
 * translations to whatever canvas is current, so a transform saved at one preview size maps onto
 * another.
 */
package com.pelrenor.crop

import com.pelrenor.editor.model.VideoEditCropInfoModel

/**
 * 裁剪 UI 工程向 ↔ [VideoEditCropInfoModel]（像素坐标系、**Y 轴向下**）双向换算。
 *
 * - UI 向：以**逻辑预览尺寸**为坐标系。translateY 为相对中心偏移，**向上为正**。
 * - 像素向（[VideoEditCropInfoModel]）：Y 轴**向下**，因此 `translateY_model = -translateY_ui`。
 *
 * 「逻辑画布 ↔ 像素尺寸」的缩放见 [toUi]。
 */
object CutoutTransformCodec {

    /**
     * UI 工程向 → 像素向模型。
     * @param canvasWidth/Height 当前预览画布的逻辑尺寸（用作模型的 width/height 基准）。
     */
    @JvmStatic
    fun fromUi(
        translateX: Float,
        translateYUp: Float,
        scale: Float,
        angleDegrees: Float,
        canvasWidth: Float,
        canvasHeight: Float
    ): VideoEditCropInfoModel {
        return VideoEditCropInfoModel().apply {
            x = 0f
            y = 0f
            // Both sizes are clamped to at least 1, so toUi's division by width and height stays
            // valid for models built here.
            width = canvasWidth.coerceAtLeast(1f)
            height = canvasHeight.coerceAtLeast(1f)
            this.translateX = translateX
            this.translateY = -translateYUp
            // A non-positive scale falls back to 1, and scaleY copies scaleX, so only uniform
            // scale is kept.
            scaleX = if (scale > 0f) scale else 1f
            scaleY = scaleX
            rotation = (angleDegrees * Math.PI / 180.0).toFloat()
        }
    }

    /**
     * 像素向模型 → UI 工程向（逻辑坐标系）。把模型的 width/height 基准缩放到当前预览逻辑尺寸。
     *
     * @param currentCanvasWidth/Height 当前预览画布的逻辑尺寸。
     */
    @JvmStatic
    fun toUi(
        crop: VideoEditCropInfoModel?,
        currentCanvasWidth: Float,
        currentCanvasHeight: Float
    ): CutoutUiTransform {
        if (crop == null) return CutoutUiTransform(0f, 0f, 1f, 0f)
        // Example: stored width 1080 and current width 540 give sx 0.5, so translateX 200 becomes
        // 100; scale is not rescaled.
        val sx = if (crop.width > 0f) currentCanvasWidth / crop.width else 1f
        val sy = if (crop.height > 0f) currentCanvasHeight / crop.height else 1f
        return CutoutUiTransform(
            translateX = crop.translateX * sx,
            translateY = -crop.translateY * sy,
            scale = crop.scaleX.takeIf { it > 0f } ?: 1f,
            angleDegrees = (crop.rotation * 180.0 / Math.PI).toFloat()
        )
    }
}
