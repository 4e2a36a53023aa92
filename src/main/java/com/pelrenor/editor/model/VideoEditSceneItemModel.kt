/*
 * Holds one serializable scene of an edit project and derives two things from it: an ordered map
 * describing the scene for the render engine, and its length in frames. The length starts from the
 * stored frame count, is replaced by the first slot video with a positive length when the scene is
 * a user video scene, and has a type-0 transition's frames subtracted.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class VideoEditSceneItemModel {
    var mainSceneId: String = ""
    var sceneIdentifier: String = ""
    var sceneFpsLength: Int = 0
    var templateTypeValue: Int = 0
    @Contextual
    var thumbnailPath: String = ""
    var transitionInfo: VideoEditTransitionModel? = null

    fun renderEngineSceneInfo(): LinkedHashMap<String, Any> {
        // The local copy lets the nullable mutable property be smart-cast below.
        val transitionInfo = transitionInfo
        val result = linkedMapOf<String, Any>(
            "mainSceneId" to mainSceneId,
            "sceneIdentifier" to sceneIdentifier
        )
        // Without a transition the map has just the two identifier entries.
        if (transitionInfo != null) {
            result["sceneTansitionsInfo"] = transitionInfo.renderEngineSceneInfo()
        }
        return result
    }

    fun sceneDurationFrames(materialSlots: List<VideoEditTemplateInputSlotModel>): Int {
        var base = sceneFpsLength
        if (templateTypeValue == USER_VIDEO_SCENE_TYPE) {
            materialSlots.asSequence()
                .filter { it.sceneIdentifier == sceneIdentifier }
                .mapNotNull { it.currentVideoMaterial() }
                .firstOrNull { it.videoFpsLength > 0 }
                ?.let { base = it.videoFpsLength }
        }
        // Example: 90 frames with a type-0 transition of 15 frames gives 75; a negative transition
        // total subtracts nothing, and the result never drops below 0.
        transitionInfo?.let { transition ->
            if (transition.sceneTansitionsType == 0) base -= transition.fpsTotal.coerceAtLeast(0)
        }
        return base.coerceAtLeast(0)
    }

    companion object {
        const val USER_VIDEO_SCENE_TYPE = 7
    }
}
