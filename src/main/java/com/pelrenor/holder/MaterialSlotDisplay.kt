/*
 * Describes how one material slot cell should look: its display kind, its text or preview source,
 * an optional video frame time, and the limits used for text editing.
 */
package com.pelrenor.holder

/**
 * 物料槽位 cell 的展示描述。
 */
class MaterialSlotDisplay(
    /** 0=文本 1=图片 2=抠图 3=视频/混合 */
    val kind: Int,
    val text: String? = null,
    val previewPath: String? = null,
    val videoFrameTimeUs: Long? = null,
    val durationSec: Double = 0.0,
    val maxTextLine: Int = 0,
    val maxTextLength: Int = 0
) {
    companion object {
        const val KIND_TEXT = 0
        const val KIND_IMAGE = 1
        const val KIND_CUTOUT = 2
        const val KIND_VIDEO_MIXED = 3

        /**
         * A whole number of seconds drops the fraction, so 3.0 gives "3s" and 2.5 gives "2.5s".
         */
        fun durationText(sec: Double): String {
            val l = sec.toLong()
            return if (sec == l.toDouble()) "${l}s" else "${sec}s"
        }
    }
}
