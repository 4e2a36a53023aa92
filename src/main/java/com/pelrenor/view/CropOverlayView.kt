/*
 * Draws a half-transparent black mask over the whole view, cuts the crop frame out of it, and
 * draws grid lines and four round corner handles on top. The frame lives in clippingRect, in view
 * pixels. On touch down the view picks either a corner handle, which resizes the frame, or the
 * frame's inside, which moves it. Each move is measured from the touch-down point and applied to a
 * snapshot of the frame taken at that moment. Centering, resizing and validity checks are handed
 * to CropOverlayGeometry. A reset requested before the view has a size is held back until the next
 * onLayout.
 */
package com.pelrenor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.pelrenor.crop.CropFrame
import com.pelrenor.crop.CropOverlayGeometry

import kotlin.math.abs

/**
 * 裁剪蒙层：半透明蒙层 + 镂空裁剪框 + 三分线 + 4角手柄，
 * 支持拖动裁剪框，以及拖动角落手柄缩放
 */
class CropOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Property initializers run from top to bottom, so density is set before the paints and radii
     * below call dp().
     */
    private val density = resources.displayMetrics.density
    /**
     * An alpha of 128 out of 255 makes the mask about half opaque.
     */
    private val maskPaint = Paint().apply { color = Color.argb(128, 0, 0, 0) }
    /**
     * CLEAR erases whatever is under the shape it draws, which punches the frame out of the mask.
     */
    private val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dp(1f)
    }
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private fun dp(v: Float) = v * density
    /**
     * The hit test is per axis, so each handle accepts touches in a square 44dp wide centered on
     * the corner.
     */
    private val hitRadius = dp(22f)
    private val circleR = dp(8.335f)

    /**
     * The same instance is passed to onRectChanged, so a listener that keeps it will see later
     * changes.
     */
    val clippingRect = RectF()
    /**
     * This is read on each reset, resize and setRect check. Assigning it does not itself redraw or
     * re-center the frame.
     */
    var aspectRatio: Float = 0f

    /** 裁剪框变化回调 */
    var onRectChanged: ((RectF) -> Unit)? = null

    /**
     * Set when a reset is asked for before the view has a usable size. onLayout consumes it.
     */
    private var resetOnNextLayout = false

    /** 当前拖动模式：0~3 为角落手柄，DRAG_MOVE 为整体移动，DRAG_NONE 为未拖动 */
    private var dragMode = DRAG_NONE
    /**
     * The touch-down point. Move deltas are totals from here, not per-event steps.
     */
    private var downX = 0f
    private var downY = 0f

    /** 按下时的裁剪框，拖动偏移以它为基准 */
    private val initialRect = RectF()

    init {
        // CLEAR 混合模式需要软件绘制才能镂空
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Centers the frame at once only when layout is done and no new layout is pending. Otherwise
     * it defers to onLayout, and empties the frame while the size is still zero so no stale frame
     * is drawn.
     */
    fun resetRect() {
        if (isLaidOut && !isLayoutRequested && width > 0 && height > 0) {
            applyCenteredRect()
            return
        }
        resetOnNextLayout = true
        if (width <= 0 || height <= 0) {
            clippingRect.setEmpty()
        }
    }

    private fun applyCenteredRect() {
        // The flag is cleared first, so the onLayout that follows does not center the frame a
        // second time.
        resetOnNextLayout = false
        CropOverlayGeometry.centered(width, height, aspectRatio).let { frame ->
            clippingRect.set(frame.left, frame.top, frame.right, frame.bottom)
        }
        onRectChanged?.invoke(clippingRect)
        invalidate()
    }

    /**
     * Unlike a reset or a drag, a successful call redraws without invoking onRectChanged.
     */
    fun setRect(r: RectF) {
        if (width <= 0 || height <= 0 || r.isEmpty) {
            resetRect()
            return
        }
        clippingRect.set(r)
        // intersect clips the copy to the view in place. Example: in a 1000x800 view,
        // (900,700,1200,900) becomes (900,700,1000,800). If there is no overlap, or the clipped
        // frame is empty or does not fit the aspect ratio, the frame is re-centered instead.
        if (!clippingRect.intersect(0f, 0f, width.toFloat(), height.toFloat()) ||
            clippingRect.isEmpty ||
            !CropOverlayGeometry.isAspectCompatible(clippingRect.toCropFrame(), aspectRatio)
        ) {
            resetRect()
            return
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only marks the frame for centering. The actual centering happens in onLayout, which runs
        // after a size change.
        if (w > 0 && h > 0 && (resetOnNextLayout || !isValidRect(clippingRect))) {
            resetOnNextLayout = true
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (resetOnNextLayout && width > 0 && height > 0) {
            applyCenteredRect()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        val r = clippingRect
        // Works only because of the software layer set in init.
        canvas.drawRect(r, clearPaint)
        // i runs 0..3, so both the edges and the two third lines are drawn. For example, left 50
        // and width 300 give x = 50, 150, 250 and 350.
        for (i in 0..3) {
            val x = r.left + r.width() * i / 3f
            canvas.drawLine(x, r.top, x, r.bottom, linePaint)
        }
        for (i in 0..3) {
            val y = r.top + r.height() * i / 3f
            canvas.drawLine(r.left, y, r.right, y, linePaint)
        }
        // The handles are drawn in the same order as cornerAt's indices: 0 top-left, 1 top-right,
        // 2 bottom-left, 3 bottom-right.
        canvas.drawCircle(r.left, r.top, circleR, circlePaint)
        canvas.drawCircle(r.right, r.top, circleR, circlePaint)
        canvas.drawCircle(r.left, r.bottom, circleR, circlePaint)
        canvas.drawCircle(r.right, r.bottom, circleR, circlePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Tries one reset. If the frame is still not valid, for example because the view
                // has no size yet, the touch is declined.
                if (!isValidRect(clippingRect)) {
                    resetRect()
                    if (!isValidRect(clippingRect)) {
                        return false
                    }
                }
                // Corners are checked first, so a touch near a corner resizes even when it is also
                // inside the frame.
                dragMode = cornerAt(event.x, event.y)
                if (dragMode < 0 && clippingRect.contains(event.x, event.y)) {
                    dragMode = DRAG_MOVE
                }
                if (dragMode < 0) {
                    // Returning false for a touch outside the frame lets the rest of the gesture
                    // go to other views.
                    return false
                }
                downX = event.x
                downY = event.y
                initialRect.set(clippingRect)
                // Keeps scrolling parents from taking over the gesture halfway through a drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragMode < 0) {
                    return false
                }
                // Because the deltas are totals applied to initialRect, the frame does not drift
                // across many move events.
                val dx = event.x - downX
                val dy = event.y - downY
                if (dragMode == DRAG_MOVE) {
                    moveRect(dx, dy)
                } else {
                    resizeRect(dragMode, dx, dy)
                }
                onRectChanged?.invoke(clippingRect)
                invalidate()
                return true
            }
            // Clears the drag mode, then falls through to the default handling.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragMode = DRAG_NONE
        }
        return super.onTouchEvent(event)
    }

    /** 点在 4 角的哪个手柄上，返回 0~3，否则 -1 */
    private fun cornerAt(x: Float, y: Float): Int {
        val r = clippingRect
        val corners = arrayOf(
            floatArrayOf(r.left, r.top),
            floatArrayOf(r.right, r.top),
            floatArrayOf(r.left, r.bottom),
            floatArrayOf(r.right, r.bottom)
        )
        corners.forEachIndexed { index, point ->
            if (abs(x - point[0]) <= hitRadius && abs(y - point[1]) <= hitRadius) {
                return index
            }
        }
        return -1
    }

    private fun moveRect(dx: Float, dy: Float) {
        val w = initialRect.width()
        val h = initialRect.height()
        // Keeps the size and clamps the position inside the view. Example: a width of 1000, a
        // frame 400 wide and a start left of 500 with dx 300 give 800, which is clamped to 600.
        val left = (initialRect.left + dx).coerceIn(0f, width - w)
        val top = (initialRect.top + dy).coerceIn(0f, height - h)
        clippingRect.set(left, top, w + left, h + top)
    }

    private fun resizeRect(corner: Int, dx: Float, dy: Float) {
        // The result is computed from the touch-down snapshot and copied into clippingRect.
        CropOverlayGeometry.resize(
            initialRect.toCropFrame(),
            width,
            height,
            aspectRatio,
            corner,
            dx,
            dy
        ).set(clippingRect)
    }

    private fun isValidRect(rect: RectF): Boolean {
        return CropOverlayGeometry.isValid(rect.toCropFrame(), width, height)
    }

    private fun RectF.toCropFrame(): CropFrame {
        return CropFrame(left, top, right, bottom)
    }

    /**
     * Writes this frame's edges into the target rectangle.
     */
    private fun CropFrame.set(target: RectF) {
        target.set(left, top, right, bottom)
    }

    private companion object {
        /**
         * -1 matches cornerAt's miss value, so dragMode < 0 covers both. 4 follows the corner
         * indices 0 to 3.
         */
        const val DRAG_NONE = -1
        const val DRAG_MOVE = 4
    }
}
