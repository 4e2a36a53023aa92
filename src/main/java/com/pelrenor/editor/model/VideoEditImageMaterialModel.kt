/*
 * Holds one image slot's file paths, system asset identifier, crop settings and size, and picks
 * which path to use for rendering, editing or preview. A media picker result is stored through
 * apply. clearUserSelection resets the user's choice but keeps the default path, so rendering
 * falls back to it. The companion's placeholder check drives each fallback.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * 多图素材的 Android 轻量模型。
 */
@Serializable
class VideoEditImageMaterialModel {
    /**
     * 默认图片路径。
     */
    @Contextual
    var defaultFilePath: String = ""

    /**
     * 原图路径。
     */
    @Contextual
    var originalFilePath: String = ""

    /**
     * 系统相册资产标识。
     */
    var assetLocalIdentifier: String = ""

    /**
     * 最终渲染路径。
     */
    @Contextual
    var renderFilePath: String = ""

    /**
     * 裁剪参数。
     */
    var cropInfo: VideoEditCropInfoModel? = null

    /**
     * 原图/渲染图片宽度。
     */
    var aspectWidth: Float = 0f

    /**
     * 原图/渲染图片高度。
     */
    var aspectHeight: Float = 0f

    /**
     * 最终真实合成使用的图片路径。
     *
     * 渲染路径为占位图时依次回退到原图、默认图。
     */
    fun renderPath(): String {
        // A path counts as a placeholder when it is empty or its file name is the template default
        // image. The default path itself is returned without being checked.
        if (!isTemplatePlaceholderImagePath(renderFilePath)) return renderFilePath
        if (!isTemplatePlaceholderImagePath(originalFilePath)) return originalFilePath
        return defaultFilePath
    }

    /**
     * 编辑使用的源图路径：原图优先，其次渲染图、默认图。
     */
    fun editSourcePath(): String {
        // Only emptiness is checked here, so an original path that names the placeholder image is
        // still returned.
        return originalFilePath.ifEmpty { renderFilePath.ifEmpty { defaultFilePath } }
    }

    /**
     * UI 预览使用的用户图片路径：渲染图优先，其次原图，都为占位图时返回空串。
     */
    fun userImagePreviewPath(): String {
        if (!isTemplatePlaceholderImagePath(renderFilePath)) return renderFilePath
        if (!isTemplatePlaceholderImagePath(originalFilePath)) return originalFilePath
        return ""
    }

    val hasUserSelectedImage: Boolean get() = userImagePreviewPath().isNotEmpty()

    /**
     * 回填系统媒体选择器返回结果。
     *
     * 一次同时保存渲染图、原图和系统资产标识。
     */
    fun apply(renderFilePath: String, originalFilePath: String?, assetLocalIdentifier: String?) {
        this.renderFilePath = renderFilePath
        // A null or empty original keeps the stored one. If that is also empty, the new render
        // path is used.
        this.originalFilePath = originalFilePath?.takeIf { it.isNotEmpty() } ?: this.originalFilePath.ifEmpty { renderFilePath }
        assetLocalIdentifier?.let { this.assetLocalIdentifier = it }
    }

    /**
     * 清空当前用户选择，让该槽位回到空选择占位状态。
     */
    fun clearUserSelection() {
        originalFilePath = ""
        assetLocalIdentifier = ""
        renderFilePath = ""
        cropInfo = null
    }

    companion object {
        fun isTemplatePlaceholderImagePath(path: String?): Boolean {
            // Example: a Windows-style path ending in Template_ImageDefault.JPG becomes
            // template_imagedefault.jpg and counts as a placeholder.
            val name = (path ?: "").trim().replace('\\', '/').substringAfterLast('/').lowercase()
            return name.isEmpty() || name == "template_imagedefault.jpg"
        }
    }
}
