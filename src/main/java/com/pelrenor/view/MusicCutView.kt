package com.pelrenor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.pelrenor.editor.model.VideoEditAudioModel

import kotlin.math.roundToInt

/**
 * 音乐裁剪视图：整段音频的波形 + 可左右拖动的裁剪区间（单位：秒）。
 */
class MusicCutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private fun dp(v: Float) = v * density

    /** 每根波形柱占的宽度（柱宽 + 间隔） */
    private val barStep = dp(3f)
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(102, 21, 21, 21) }
    private val selectedBarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(21, 21, 21) }
    private val rangeFillPaint = Paint().apply { color = Color.argb(56, 255, 59, 92) }
    private val rangeStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(255, 59, 92)
        style = Paint.Style.STROKE
        strokeWidth = dp(2f)
    }
    private val rangeRect = RectF()

    private var audioDuration = 0
    private var cropDuration = 0
    private var startPosition = 0
    private var gains: IntArray? = null
    private var onCropAreaChanged: ((start: Int, end: Int) -> Unit)? = null

    private var downX = 0f
    private var downStart = 0
    private var dragging = false

    /** 音频总时长（秒） */
    fun setAudioDuration(seconds: Int) {
        audioDuration = seconds.coerceAtLeast(0)
        startPosition = startPosition.coerceIn(0, maxStart())
        invalidate()
    }

    /** 裁剪区间长度（秒），即工程时长 */
    fun setAudioCropDuration(seconds: Int) {
        cropDuration = seconds.coerceAtLeast(0)
        startPosition = startPosition.coerceIn(0, maxStart())
        invalidate()
    }

    /** 裁剪区间起点（秒） */
    fun setStartPosition(seconds: Int) {
        startPosition = seconds.coerceIn(0, maxStart())
        invalidate()
    }

    /** 波形增益，每点一根柱；null 清空波形 */
    fun setTrackTemplateData(data: IntArray?) {
        gains = data?.copyOf()
        invalidate()
    }

    /** 按视图宽度推荐的波形点数，不超过工程可缓存的点数 */
    fun recommendedWaveformPointCount(): Int {
        val contentWidth = width - paddingLeft - paddingRight
        return (contentWidth / barStep).toInt().coerceIn(1, VideoEditAudioModel.MAX_WAVEFORM_POINTS)
    }

    /** 拖动结束且区间变化时回调 (起点, 终点)，单位秒 */
    fun setOnCropAreaChangedListener(listener: ((start: Int, end: Int) -> Unit)?) {
        onCropAreaChanged = listener
    }

    private fun rangeLength(): Int =
        if (audioDuration > 0) minOf(cropDuration, audioDuration) else cropDuration

    private fun maxStart(): Int = (audioDuration - rangeLength()).coerceAtLeast(0)

    private fun contentWidth(): Float = (width - paddingLeft - paddingRight).toFloat()

    private fun secondToX(second: Int): Float {
        if (audioDuration <= 0) return paddingLeft.toFloat()
        return paddingLeft + second.toFloat() / audioDuration * contentWidth()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val contentWidth = contentWidth()
        if (contentWidth <= 0f || bottom <= top) return

        // 没有时长时区间铺满整个视图
        val rangeStartX = if (audioDuration > 0) secondToX(startPosition) else left
        val rangeEndX = if (audioDuration > 0) secondToX(startPosition + rangeLength()) else left + contentWidth
        rangeRect.set(rangeStartX, top, rangeEndX, bottom)

        val data = gains
        if (data != null && data.isNotEmpty()) {
            val maxGain = data.maxOrNull()?.coerceAtLeast(1) ?: 1
            val step = contentWidth / data.size
            val barWidth = (step * 0.6f).coerceAtLeast(1f)
            val centerY = (top + bottom) / 2f
            val maxHalf = (bottom - top) / 2f * 0.9f
            for (i in data.indices) {
                val half = (data[i].toFloat() / maxGain * maxHalf).coerceAtLeast(dp(0.5f))
                val x = left + i * step + (step - barWidth) / 2f
                val center = x + barWidth / 2f
                val paint = if (center in rangeStartX..rangeEndX) selectedBarPaint else barPaint
                canvas.drawRect(x, centerY - half, x + barWidth, centerY + half, paint)
            }
        }
        canvas.drawRect(rangeRect, rangeFillPaint)
        canvas.drawRect(rangeRect, rangeStrokePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 加载中（禁用）或区间已覆盖整段音频时不能拖动
                if (!isEnabled || audioDuration <= 0 || maxStart() <= 0 || contentWidth() <= 0f) return false
                downX = event.x
                downStart = startPosition
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return false
                val deltaSeconds = (event.x - downX) / contentWidth() * audioDuration
                val next = (downStart + deltaSeconds).roundToInt().coerceIn(0, maxStart())
                if (next != startPosition) {
                    startPosition = next
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) return false
                dragging = false
                parent?.requestDisallowInterceptTouchEvent(false)
                if (startPosition != downStart) {
                    onCropAreaChanged?.invoke(startPosition, startPosition + rangeLength())
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
