/*
 * Pure arithmetic for a fixed-width thumbnail strip, with no state. It maps a scroll offset to a
 * start time and splits the strip into display cells. It picks fewer real sample frames spaced at
 * least a minimum interval apart, maps each cell to its sample, and orders samples for loading.
 * The usual path is displayThumbnailCount, then sampleCount, then prioritizedSampleIndices, which
 * calls sampleIndexForCell for each cell. thumbnailDecodeSize sizes each decoded frame.
 */
package com.pelrenor.view

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object FixedTimelineMath {
    /** 默认采样间隔约 0.75 秒，最终样本数始终不超过显示格位数量。 */
    const val MIN_SAMPLE_INTERVAL_SEC = 0.75

    /**
     * Linear map from offset to start second over [0, duration − selection], snapping to the last
     * start within endSnapPx of the end. For example, offset 300 of 600, duration 10s and
     * selection 4s give 3.0s.
     */
    fun beginForOffset(
        offsetPx: Float,
        maxOffsetPx: Float,
        durationSec: Double,
        selectionSec: Double,
        endSnapPx: Float
    ): Double {
        val maxBegin = max(durationSec.minus(selectionSec), 0.0)
        // With no scroll range the selection cannot move, so the start is 0.
        if (maxOffsetPx <= 0f) return 0.0
        if (maxOffsetPx - offsetPx <= endSnapPx) return maxBegin
        return (offsetPx / maxOffsetPx * maxBegin).coerceIn(0.0, maxBegin)
    }

    /**
     * 返回第 index 个缩略图格位自身中心点对应的时间（微秒），结果限制在 [0, duration) 内。
     */
    fun thumbnailTimeUs(index: Int, count: Int, durationSec: Double): Long {
        if (count <= 0 || durationSec <= 0.0) return 0L
        // At least 1µs, so the upper clamp of duration − 1 is never negative. For example, index 2
        // of 4 over 2s gives 2,000,000 × 2.5 / 4 = 1,250,000µs.
        val durationUs = (durationSec * 1_000_000.0).toLong().coerceAtLeast(1L)
        return ((durationUs * (index + 0.5) / count)
            .toLong()
            .coerceIn(0L, durationUs - 1L))
    }

    /**
     * 显示格位与真实采样点不同：显示格位按内容宽度计算，真实采样点由最小间隔限制。
     */
    fun displayThumbnailCount(contentWidthPx: Float, itemWidthPx: Float): Int {
        if (contentWidthPx <= 0f || itemWidthPx <= 0f) return 0
        // Rounded up so a partial last cell still gets a slot; 1000px over 64px cells gives 16.
        return ceil(contentWidthPx / itemWidthPx).toInt().coerceAtLeast(1)
    }

    fun sampleCount(
        displayCount: Int,
        durationSec: Double,
        minimumIntervalSec: Double = MIN_SAMPLE_INTERVAL_SEC
    ): Int {
        if (displayCount <= 0 || durationSec <= 0.0) return 0
        if (minimumIntervalSec <= 0.0) return displayCount
        // One sample per whole interval, at least one and never more than the cells. For example,
        // 16 cells over 5s at 0.75s gives floor(6.67) = 6.
        return min(displayCount, floor(durationSec / minimumIntervalSec).toInt().coerceAtLeast(1))
    }

    fun sampleIndexForCell(cellIndex: Int, displayCount: Int, sampleCount: Int): Int {
        if (displayCount <= 0 || sampleCount <= 0) return 0
        val cell = cellIndex.coerceIn(0, displayCount - 1)
        // The cell centre is scaled onto the samples. With 16 cells and 6 samples, cell 5 gives
        // floor(5.5 × 6 / 16) = 2, so neighbouring cells share a sample.
        return floor((cell + 0.5) * sampleCount / displayCount.toDouble())
            .toInt()
            .coerceIn(0, sampleCount - 1)
    }

    /**
     * 可见格位优先，其后按滚动方向补充预加载格位；返回去重后的真实样本索引。
     */
    fun prioritizedSampleIndices(
        displayCount: Int,
        sampleCount: Int,
        visibleFirst: Int,
        visibleLast: Int,
        preloadCellCount: Int,
        movingForward: Boolean
    ): List<Int> {
        // An empty or inverted visible range yields no indices.
        if (displayCount <= 0 || sampleCount <= 0 || visibleFirst > visibleLast) return emptyList()
        val maxCell = displayCount - 1
        val first = visibleFirst.coerceIn(0, maxCell)
        // Clamped from first so the range stays non-empty after clamping.
        val last = visibleLast.coerceIn(first, maxCell)
        val preload = preloadCellCount.coerceAtLeast(0)
        val backwardStart = (first - preload).coerceAtLeast(0)
        val forwardEnd = (last + preload).coerceAtMost(maxCell)
        // An insertion-ordered set keeps a sample at its first, highest-priority position when
        // several cells map to it.
        val ordered = LinkedHashSet<Int>()

        fun add(progression: IntProgression) {
            progression.forEach { cell ->
                ordered.add(sampleIndexForCell(cell, displayCount, sampleCount))
            }
        }

        add(first..last)
        // The side in the scroll direction loads right after the visible cells; cells before the
        // range are walked outward from first, nearest first.
        if (movingForward) {
            if (last < forwardEnd) add((last + 1)..forwardEnd)
            if (backwardStart < first) add((first - 1) downTo backwardStart)
        } else {
            if (backwardStart < first) add((first - 1) downTo backwardStart)
            if (last < forwardEnd) add((last + 1)..forwardEnd)
        }
        return ordered.toList()
    }

    /** 按最长边限制缩放并保持宽高比。 */
    fun thumbnailDecodeSize(sourceWidth: Int, sourceHeight: Int, maxSide: Int): ThumbnailSize {
        // Invalid input gives 1×1 rather than a zero size.
        if (sourceWidth <= 0 || sourceHeight <= 0 || maxSide <= 0) return ThumbnailSize(1, 1)
        if (sourceWidth <= maxSide && sourceHeight <= maxSide) {
            return ThumbnailSize(sourceWidth, sourceHeight)
        }
        // The smaller ratio keeps both sides within the limit; 1920×1080 with maxSide 256 scales
        // by 0.1333 to 256×144.
        val scale = minOf(
            maxSide.toFloat() / sourceWidth,
            maxSide.toFloat() / sourceHeight
        )
        return ThumbnailSize(
            (sourceWidth * scale).roundToInt().coerceAtLeast(1),
            (sourceHeight * scale).roundToInt().coerceAtLeast(1)
        )
    }
}
