/*
 * Packs a crop together with the video's encoded width, height and rotation into one JSON string,
 * and reads it back. Decoding never throws, so a null, blank or broken string reads as no info.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 引擎 `<key>_videoinfo` 串的编解码：裁剪信息（含时间范围）与视频编码宽高、旋转角度，JSON 形式。
 */
object VideoInfoCodec {

    private val json = Json {
        // Keys this class does not declare are skipped instead of failing the decode.
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    @Serializable
    class VideoInfo(
        val cropInfo: VideoEditCropInfoModel? = null,
        val videoWidth: Int = 0,
        val videoHeight: Int = 0,
        val rotation: Int = 0,
    )

    fun encode(crop: VideoEditCropInfoModel, videoWidth: Int, videoHeight: Int, rotation: Int): String =
        json.encodeToString(VideoInfo.serializer(), VideoInfo(crop, videoWidth, videoHeight, rotation))

    /** Blank or unreadable input gives null. */
    fun decode(videoInfo: String?): VideoInfo? {
        if (videoInfo.isNullOrBlank()) return null
        return runCatching { json.decodeFromString(VideoInfo.serializer(), videoInfo) }.getOrNull()
    }
}
