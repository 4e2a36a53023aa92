/*
 * Holds one template slot that can carry an image material, a video material or neither, with
 * selectedMediaType naming the active one. selectTemplateDefault picks that type from whichever
 * default file exists, checking video before image.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.Serializable

@Serializable
class VideoEditImageOrVideoMaterialModel(
    var selectedMediaType: Int = 0,
    var imageMaterial: VideoEditImageMaterialModel? = null,
    var videoMaterial: VideoEditVideoMaterialModel? = null,
) {
    fun selectTemplateDefault() {
        val video = videoMaterial
        if (video != null && video.defaultFilePath.isNotEmpty()) {
            selectedMediaType = MEDIA_VIDEO
            // When the default video info decodes, its crop replaces the video's current crop; if
            // it does not decode, the existing crop is kept.
            VideoInfoCodec.decode(video.defaultVideoInfo)?.let { video.cropInfo = it.cropInfo }
            return
        }
        // The image is chosen only when the video check above did not return.
        selectedMediaType = if (imageMaterial?.defaultFilePath?.isNotEmpty() == true) {
            MEDIA_IMAGE
        } else {
            MEDIA_NONE
        }
    }

    companion object {
        const val MEDIA_NONE = 0

        const val MEDIA_IMAGE = 1

        const val MEDIA_VIDEO = 2
    }
}
