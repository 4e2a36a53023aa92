/*
 * Shows a timeline strip with a fixed, centred selection window. In video mode, a strip of
 * thumbnails whose width is durationSec × pps() slides under the window by offsetX. Drags and
 * flings change offsetX, which is turned into beginSec and reported through onRangeChange.
 * Thumbnails come from TimelineThumbnailLoader and are cached by sample index; a generation
 * counter discards results from an earlier configuration or size. A begin value set before layout
 * waits in pendingBegin until onSizeChanged can convert it into pixels. In image mode, one bitmap
 * is tiled inside the window and touch is ignored.
 */
package com.pelrenor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.LruCache
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import java.util.HashMap
import java.util.HashSet
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * 时间轴：
 * - 视频：按内容宽度铺缩略图，拖动选区下方的内容改变片段起点
 *   （左滑 = begin 增大）；两侧半透明遮罩；
 *   顶部起止时间标签，底部片段时长胶囊，白色播放指针
 * - 图片：单张缩略图在选区内平铺，不可拖拽
 */
class FixedTimelineView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : View(context, attrs) {

  /**
   * Screen density used by dp() to turn dp values into pixels.
   */
  private val density = resources.displayMetrics.density
  private fun dp(v: Float) = v * density

  private val labelH = dp(18f)
  private val itemW = dp(36f)
  /**
   * These defaults are replaced by layoutGeometry on every size change.
   */
  private var trackTop = dp(28f)
  private var trackHeight = dp(44f)

  private var isVideo = false
  private var videoPath: String? = null
  private var imageThumb: Bitmap? = null

  private var durationSec = 0.0
  private var selectionSec = 0.0
  private var beginSec = 0.0
  private var currentSec = 0.0
  /**
   * A value of -1 means nothing is pending. A begin is held here because converting it to offsetX
   * needs pps(), which depends on the view width.
   */
  private var pendingBegin = -1.0

  /**
   * Pixels the content strip is scrolled left, kept within 0..maxOffset(). beginSec is always
   * derived from it.
   */
  private var offsetX = 0f
  private var dragging = false
  private var lastX = 0f
  /**
   * The offsetX at the last accepted schedule, compared against the current offset to get the
   * scroll direction.
   */
  private var lastScheduleOffset = 0f
  private val scroller = OverScroller(context)
  private var velocity: VelocityTracker? = null
  /**
   * Marks a running fling so that computeScroll can still deliver one final isUp=true callback if
   * the scroller finished between frames.
   */
  private var flingActive = false
  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

  /**
   * Called with isUp=false on every drag or fling step, and with isUp=true once the gesture or
   * fling settles.
   */
  var onRangeChange: ((begin: Double, end: Double, isUp: Boolean) -> Unit)? = null

  private var thumbnailLoader: TimelineThumbnailLoader? = null
  private var lastSchedule: ThumbnailSchedule? = null
  /**
   * Incremented by resetThumbnailState. Each request carries the value, and the loader callback
   * drops results whose generation no longer matches.
   */
  @Volatile
  private var generation = 0
  /**
   * Keyed by sample index rather than cell index, and holds at most 64 bitmaps.
   */
  private val thumbCache = LruCache<Int, Bitmap>(64)
  /**
   * Sample indices that returned null MAX_THUMB_ATTEMPTS times; these are never requested again
   * until the next reset.
   */
  private val failedThumbs = HashSet<Int>()
  private val thumbAttempts = HashMap<Int, Int>()

  /**
   * A snapshot of the last request set. Data-class equality lets scheduleThumbnails skip per-frame
   * calls when nothing relevant changed.
   */
  private data class ThumbnailSchedule(
    val generation: Int,
    val visibleFirst: Int,
    val visibleLast: Int,
    val sampleCount: Int,
    val movingForward: Boolean
  )

  private val maskPaint = Paint().apply { color = Color.argb(0x85, 0, 0, 0) }
  private val selPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
    strokeWidth = dp(2f)
    color = Color.parseColor("#33B7FF")
  }
  private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
  private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.WHITE
    textSize = dp(9f)
    textAlign = Paint.Align.CENTER
    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
  }
  private val capsulePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x70, 0, 0, 0) }
  private val placeholderPaint = Paint().apply { color = Color.parseColor("#222222") }
  private val bmpPaint = Paint(Paint.FILTER_BITMAP_FLAG)

  /**
   * Stops any fling and clamps the selection to the duration; a non-positive selection means the
   * whole video. Example: duration 30, selection 10, begin 25 gives maxBegin 20, so begin becomes
   * 20. The loader is kept, but the generation is bumped.
   */
  fun configureVideo(path: String, durationSecond: Double, selectionDuration: Double, begin: Double) {
    scroller.forceFinished(true)
    flingActive = false
    isVideo = true
    videoPath = path
    durationSec = durationSecond
    selectionSec = if (selectionDuration > 0) min(selectionDuration, durationSec) else durationSec
    val minBegin = 0.0
    val maxBegin = max(durationSec - selectionSec, minBegin)
    pendingBegin = begin.coerceIn(minBegin, maxBegin)
    beginSec = pendingBegin
    currentSec = pendingBegin
    resetThumbnailState(releaseLoader = false)
    // Before the first layout, width is 0, so the offset is applied later in onSizeChanged.
    if (width > 0) applyPendingOffset()
    invalidate()
  }

  /**
   * Unlike configureVideo, this releases the loader entirely, because image mode never schedules
   * thumbnails.
   */
  fun configureImage(thumb: Bitmap?) {
    scroller.forceFinished(true)
    flingActive = false
    isVideo = false
    videoPath = null
    imageThumb = thumb
    durationSec = 0.0
    beginSec = 0.0
    pendingBegin = -1.0
    resetThumbnailState(releaseLoader = true)
    invalidate()
  }

  /**
   * Before layout, offsetX has not been derived yet, so the pending value is the true begin.
   */
  fun beginTime(): Double =
    if (pendingBegin >= 0 && width == 0) pendingBegin else beginSec

  fun endTime(): Double = min(beginTime() + selectionSec, durationSec)

  /**
   * Only video mode draws the playback pointer, so image mode needs no redraw.
   */
  fun setCurrentTime(sec: Double) {
    currentSec = sec
    if (isVideo) invalidate()
  }

  // 选区宽度：上限为 屏宽*155/375 且两侧至少留 110dp；视频按 总时长/片段时长 的比例收窄到最小 80dp
  private fun selectionWidth(): Float {
    val base = width * 155f / 375f
    if (!isVideo) return min(base, width - dp(110f))
    val max = min(base, width - dp(110f))
    val min = min(dp(80f), max)
    // Example: width 1080, density 3 gives max 446.4 and min 240. Duration 30 with selection 3
    // gives ratio 10, scale (10-6)/14 ≈ 0.286, and width ≈ 387.4. A ratio of 6 or less keeps max;
    // 20 or more gives min.
    val ratio = if (selectionSec > 0) durationSec / selectionSec else 1.0
    val scale = ((ratio - 6.0) / 14.0).coerceIn(0.0, 1.0)
    return max - (max - min) * scale.toFloat()
  }

  private fun selMinX() = (width - selectionWidth()) / 2f
  /**
   * Pixels per second, fixed so that the window always spans selectionSec. With width 387.4 and
   * selection 3 it is ≈129 px/s, making 30 s of content ≈3873 px wide.
   */
  private fun pps() = if (selectionSec > 0) selectionWidth() / selectionSec.toFloat() else 1f
  /**
   * Never narrower than the window, so maxOffset() is never negative.
   */
  private fun contentWidth() = max((durationSec * pps()).toFloat(), selectionWidth())
  private fun maxOffset() = contentWidth() - selectionWidth()

  /**
   * When the width changes, pps() changes and offsetX no longer matches beginSec. The begin is
   * re-queued as pending, and the thumbnails are reset because the cells have moved. On the first
   * layout (oldw 0), only the pending value from configureVideo is applied.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    if (isVideo && oldw > 0 && w != oldw) {
      pendingBegin = beginSec
      resetThumbnailState(releaseLoader = false)
    }
    layoutGeometry(h)
    applyPendingOffset()
  }

  // 轨道高度在 28dp~44dp 之间随视图高度变化，并在标签下方的剩余空间内垂直居中
  private fun layoutGeometry(viewH: Int) {
    val gap = dp(5f)
    val available = viewH - labelH - 2 * gap
    // Example at density 3 with a 240 px view: available = 240-54-30 = 156, clamped to 132, so
    // trackTop = 54+15+12 = 81.
    trackHeight = available.coerceIn(dp(28f), dp(44f))
    trackTop = labelH + gap + (available - trackHeight) / 2f
  }

  private fun applyPendingOffset() {
    if (pendingBegin >= 0) {
      beginSec = pendingBegin
      // The upper bound is guarded with max(…, 0f) so that coerceIn never receives an inverted
      // range.
      offsetX = (beginSec * pps()).toFloat().coerceIn(0f, max(maxOffset(), 0f))
      pendingBegin = -1.0
    }
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // Returns false in image mode, or when the content fits the window, so the events go to other
    // handlers.
    if (!isVideo || maxOffset() <= 0f) return false
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        scroller.forceFinished(true)
        flingActive = false
        lastX = event.x
        dragging = false
        velocity = VelocityTracker.obtain()
        velocity?.addMovement(event)
        // Stops an enclosing scroll container from taking over horizontal drags.
        parent?.requestDisallowInterceptTouchEvent(true)
        return true
      }
      MotionEvent.ACTION_MOVE -> {
        velocity?.addMovement(event)
        val dx = lastX - event.x
        // 左滑时 offset 增大，begin 随之后移
        if (!dragging && abs(dx) > touchSlop) dragging = true
        if (dragging) {
          lastX = event.x
          offsetX = (offsetX + dx).coerceIn(0f, maxOffset())
          updateBeginFromOffset(false)
        }
        return true
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        velocity?.addMovement(event)
        // Velocity in pixels per second.
        velocity?.computeCurrentVelocity(1000)
        val vel = velocity?.xVelocity ?: 0f
        velocity?.recycle()
        velocity = null
        // A fling happens only after a real drag faster than 400 px/s. The velocity is negated
        // because a left swipe has negative x velocity but increases offsetX.
        if (dragging && abs(vel) > 400f) {
          scroller.fling(offsetX.toInt(), 0, (-vel).toInt(), 0, 0, ceil(maxOffset()).toInt(), 0, 0)
          flingActive = true
          postInvalidateOnAnimation()
        } else {
          flingActive = false
          // Taps and slow releases commit the current position directly.
          updateBeginFromOffset(true)
        }
        return true
      }
    }
    return super.onTouchEvent(event)
  }

  /**
   * Runs during drawing. Each fling frame reports an interim range, and the final frame reports
   * isUp=true.
   */
  override fun computeScroll() {
    if (scroller.computeScrollOffset()) {
      offsetX = scroller.currX.toFloat().coerceIn(0f, maxOffset())
      if (scroller.isFinished) {
        flingActive = false
        updateBeginFromOffset(true)
      } else {
        updateBeginFromOffset(false)
        postInvalidateOnAnimation()
      }
    } else if (flingActive) {
      flingActive = false
      updateBeginFromOffset(true)
    }
  }

  private fun updateBeginFromOffset(isUp: Boolean) {
    // On commit, an offset within 1 dp of the end snaps to the end, so float error cannot leave
    // the range just short of the duration.
    if (isUp && maxOffset() - offsetX <= dp(1f)) offsetX = maxOffset()
    beginSec = FixedTimelineMath.beginForOffset(offsetX, maxOffset(), durationSec, selectionSec, dp(1f))
    // A committed range restarts the playback pointer at the new begin.
    if (isUp) currentSec = beginSec
    onRangeChange?.invoke(beginSec, endTime(), isUp)
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (width == 0) return
    val selW = selectionWidth()
    val selLeft = selMinX()
    val selRight = selLeft + selW
    val top = trackTop
    val bottom = top + trackHeight

    // 裁剪区域：中间圆角选区，视频再加上两侧轨道
    val rect = RectF(selLeft, top, selRight, bottom)
    canvas.save()
    // The window keeps 10 dp rounded corners; in video mode, plain side rectangles let thumbnails
    // show under the masks.
    val path = Path().apply { addRoundRect(rect, dp(10f), dp(10f), Path.Direction.CW) }
    if (isVideo) {
      path.addRect(0f, top, selLeft, bottom, Path.Direction.CW)
      path.addRect(selRight, top, width.toFloat(), bottom, Path.Direction.CW)
    }
    canvas.clipPath(path)

    if (isVideo) {
      val displayCount = FixedTimelineMath.displayThumbnailCount(contentWidth(), itemW)
      val sampleCount = FixedTimelineMath.sampleCount(displayCount, durationSec)
      // Cell i sits at selLeft + i*itemW - offsetX. Example: offsetX 500, selLeft 346, itemW 108
      // gives first cell 1, and limit (500+1080-346)/108 = 11, plus 1, so 12.
      val offset = ((offsetX - selLeft).coerceAtLeast(0f) / itemW).toInt()
        .coerceAtMost((displayCount - 1).coerceAtLeast(0))
      val limit = (((offsetX + width - selLeft) / itemW).toInt() + 1)
        .coerceAtMost(displayCount - 1)
      // Scheduling happens before drawing; missing samples are drawn as placeholders until their
      // bitmap arrives.
      scheduleThumbnails(displayCount, sampleCount, offset, limit)
      var i = offset
      while (i <= limit) {
        val left = selLeft + i * itemW - offsetX
        val cellRight = left + itemW
        if (cellRight >= 0f && left <= width) {
          // The last cell's right edge is limited to the end of the content.
          val clipRight = min(cellRight, contentWidth() + selLeft - offsetX)
          val sampleIndex = FixedTimelineMath.sampleIndexForCell(i, displayCount, sampleCount)
          val bmp = thumbCache[sampleIndex]
          if (bmp != null) {
            canvas.drawBitmap(bmp, centerCropSrc(bmp), RectF(left, top, clipRight, bottom), bmpPaint)
          } else {
            canvas.drawRect(left, top, clipRight, bottom, placeholderPaint)
          }
        }
        i++
      }
    } else {
      // Tiles ceil(selW/itemW) copies. The last tile is clipped rather than squeezed, so the
      // bitmap keeps its crop.
      val itemCount = ceil((selW / itemW).toDouble()).toInt()
      for (i in 0 until itemCount) {
        val left = selLeft + i * itemW
        val clipRight = min(left + itemW, selRight)
        val bmp = imageThumb
        if (bmp != null) {
          canvas.save()
          canvas.clipRect(left, top, clipRight, bottom)
          canvas.drawBitmap(bmp, centerCropSrc(bmp), RectF(left, top, left + itemW, bottom), bmpPaint)
          canvas.restore()
        } else {
          canvas.drawRect(left, top, clipRight, bottom, placeholderPaint)
        }
      }
    }

    if (isVideo) {
      // The masks darken everything outside the window and stay inside the track clip.
      canvas.drawRect(0f, top, selLeft, bottom, maskPaint)
      canvas.drawRect(selRight, top, width.toFloat(), bottom, maskPaint)
    }
    // Restored before the border so that the stroke is not clipped.
    canvas.restore()

    // Inset by half the stroke so that it stays inside its rectangle; the border reaches 2 dp
    // above and below the track.
    val half = selPaint.strokeWidth / 2f
    canvas.drawRoundRect(
      RectF(selLeft + half, top - dp(2f) + half, selRight - half, bottom + dp(2f) - half),
      dp(10f), dp(10f), selPaint
    )

    if (isVideo) {
      val range = endTime() - beginSec
      // Example: begin 5, end 8, current 6.5 gives progress 0.5, placing the pointer at the
      // window's centre.
      val progress = if (range > 0) ((currentSec - beginSec) / range).coerceIn(0.0, 1.0) else 0.0
      val px = selLeft + (selectionWidth() * progress).toFloat()
      canvas.drawRoundRect(
        RectF(px - dp(1f), top - dp(5f), px + dp(1f), top + trackHeight + dp(5f)),
        dp(1f), dp(1f), pointerPaint
      )
      canvas.drawText(formatSec(beginSec), selLeft + dp(6f), dp(13f), textPaint)
      canvas.drawText(formatSec(endTime()), selRight - dp(6f), dp(13f), textPaint)
      val capW = dp(32f)
      val capH = dp(13f)
      val capLeft = selLeft + dp(4f)
      // The +2 dp and -2 dp cancel, so the capsule's bottom aligns with the track bottom.
      val capTop = bottom + dp(2f) - capH - dp(2f)
      canvas.drawRoundRect(RectF(capLeft, capTop, capLeft + capW, capTop + capH), dp(6.5f), dp(6.5f), capsulePaint)
      canvas.drawText(formatSec(selectionSec), capLeft + capW / 2f, capTop + dp(10f), textPaint)
    }
  }

  /**
   * Returns the centred source region that matches the cell aspect. Example: a 320×180 bitmap with
   * ratio 36/44 ≈ 0.818 is wider, so sw ≈ 147, giving x 86..233 at full height.
   */
  private fun centerCropSrc(bmp: Bitmap): Rect {
    val destRatio = itemW / trackHeight
    val bw = bmp.width.toFloat()
    val bh = bmp.height.toFloat()
    return if (bw / bh > destRatio) {
      val sw = bh * destRatio
      Rect(((bw - sw) / 2f).toInt(), 0, ((bw + sw) / 2f).toInt(), bh.toInt())
    } else {
      val sh = bw / destRatio
      Rect(0, ((bh - sh) / 2f).toInt(), bw.toInt(), ((bh + sh) / 2f).toInt())
    }
  }

  private fun formatSec(sec: Double): String {
    // Whole values print without decimals, e.g. "5s"; others print with one decimal, e.g. "2.5s",
    // using the default locale.
    return if (sec == sec.toLong().toDouble()) "${sec.toLong()}s" else "%.1fs".format(sec)
  }

  private fun scheduleThumbnails(
    displayCount: Int,
    sampleCount: Int,
    visibleFirst: Int,
    visibleLast: Int
  ) {
    // Image mode has no path, so nothing is scheduled.
    val path = videoPath ?: return
    if (sampleCount <= 0 || visibleFirst > visibleLast) return
    val forward = offsetX >= lastScheduleOffset
    val candidate = ThumbnailSchedule(generation, visibleFirst, visibleLast, sampleCount, forward)
    // onDraw runs every frame, so an identical schedule is skipped.
    if (candidate == lastSchedule) return
    lastSchedule = candidate
    lastScheduleOffset = offsetX
    val cellCount = ceil((width / itemW).toDouble()).toInt().coerceAtLeast(1)
    val requests = FixedTimelineMath.prioritizedSampleIndices(
      displayCount,
      sampleCount,
      visibleFirst,
      visibleLast,
      cellCount,
      forward
    )
      .asSequence()
      .filter { thumbCache[it] == null && it !in failedThumbs }
      .map { sampleIndex ->
        TimelineThumbnailRequest(
          generation,
          sampleIndex,
          path,
          FixedTimelineMath.thumbnailTimeUs(sampleIndex, sampleCount, durationSec)
        )
      }
      .toList()
    ensureThumbnailLoader().replaceDesired(requests)
  }

  /**
   * Created lazily on the first schedule with the application context. The callback recycles
   * bitmaps that arrive for an old generation or after detach.
   */
  private fun ensureThumbnailLoader(): TimelineThumbnailLoader {
    thumbnailLoader?.let { return it }
    val loader = TimelineThumbnailLoader(context.applicationContext) { request, bitmap ->
      if (request.generation != generation || !isAttachedToWindow) {
        bitmap?.recycle()
        return@TimelineThumbnailLoader
      }
      if (bitmap != null) {
        thumbAttempts.remove(request.sampleIndex)
        thumbCache.put(request.sampleIndex, bitmap)
      } else {
        // Counts null results per sample; at MAX_THUMB_ATTEMPTS the sample is marked failed.
        val attempts = (thumbAttempts[request.sampleIndex] ?: 0) + 1
        thumbAttempts[request.sampleIndex] = attempts
        if (attempts >= MAX_THUMB_ATTEMPTS) failedThumbs.add(request.sampleIndex)
      }
      // A failure clears lastSchedule so that the next draw reschedules and retries.
      if (bitmap == null) lastSchedule = null
      invalidate()
    }
    thumbnailLoader = loader
    return loader
  }

  private fun releaseThumbnailLoader() {
    thumbnailLoader?.release()
    thumbnailLoader = null
  }

  private fun resetThumbnailState(releaseLoader: Boolean) {
    // Incremented first, so any result still in flight is dropped by the callback.
    generation += 1
    if (releaseLoader) releaseThumbnailLoader() else thumbnailLoader?.replaceDesired(emptyList())
    thumbCache.evictAll()
    failedThumbs.clear()
    thumbAttempts.clear()
    lastSchedule = null
    // Because offsetX is never negative, the first schedule after a reset always counts as
    // forward.
    lastScheduleOffset = 0f
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // A later draw after reattaching creates a new loader through ensureThumbnailLoader.
    resetThumbnailState(releaseLoader = true)
  }

  companion object {
    /**
     * Number of null results before a sample is no longer requested.
     */
    private const val MAX_THUMB_ATTEMPTS = 2
  }
}
