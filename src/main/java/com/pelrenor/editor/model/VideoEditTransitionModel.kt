/*
 * Serializable transition settings; renderEngineSceneInfo copies its three fields into a map keyed
 * by their property names.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.Serializable

@Serializable
class VideoEditTransitionModel {
	var fpsTotal = 0
	var tansitionsSceneId = ""
	var sceneTansitionsType = 0

	fun renderEngineSceneInfo(): LinkedHashMap<String, Any> {
		// A linked map keeps keys in the order listed here.
		return linkedMapOf(
			"fpsTotal" to fpsTotal,
			"tansitionsSceneId" to tansitionsSceneId,
			"sceneTansitionsType" to sceneTansitionsType,
		)
	}
}
