/*
 * Pixel-space crop math for an on-screen overlay, where aspectRatio means height divided by width
 * and a non-positive value means no fixed ratio. centered gives the largest centered frame, which
 * is also what every failing path in resize returns. resize moves one corner (0 top-left, 1
 * top-right, 2 bottom-left, 3 bottom-right) by a drag delta. It clamps the corner to the view and
 * a 10% minimum size, slides it onto the diagonal through the opposite corner, then checks the
 * result with isValid.
 */
package com.pelrenor.crop

/**
 * 不依赖具体页面裁剪框的比例、拖拽和命中范围计算。
 *
 * 固定比例编辑器拖拽角点时，对侧角点保持不动。
 */
object CropOverlayGeometry {
    private const val ASPECT_TOLERANCE = 0.01f

    /**
     * 在视图中心生成目标比例最大的裁剪框。
     */
    fun centered(width: Int, height: Int, aspectRatio: Float): CropFrame {
        if (width <= 0 || height <= 0) {
            return CropFrame(0f, 0f, 0f, 0f)
        }
        if (aspectRatio <= 0f) {
            return CropFrame(0f, 0f, width.toFloat(), height.toFloat())
        }

        val maxWidth = width.toFloat()
        val maxHeight = height.toFloat()
        // Example: a 1080x1920 view with ratio 1.0 gives expectedHeight 1080, which fits, so the
        // frame is 1080x1080 with top 420.
        val expectedHeight = maxWidth * aspectRatio
        val cropWidth: Float
        val cropHeight: Float
        if (expectedHeight > maxHeight) {
            cropWidth = maxHeight / aspectRatio
            cropHeight = maxHeight
        } else {
            cropWidth = maxWidth
            cropHeight = expectedHeight
        }
        val left = (maxWidth - cropWidth) / 2f
        val top = (maxHeight - cropHeight) / 2f
        return CropFrame(left, top, left + cropWidth, top + cropHeight)
    }

    /**
     * 通过拖动一个角来调整裁剪，并返回与比例匹配的边界框。
     *
     * 坐标会限制在视图边界和最小裁剪尺寸内；无法得到合法裁剪框时返回居中裁剪框。
     */
    fun resize(
        initial: CropFrame,
        viewWidth: Int,
        viewHeight: Int,
        aspectRatio: Float,
        corner: Int,
        dx: Float,
        dy: Float,
    ): CropFrame {
        val fallback = centered(viewWidth, viewHeight, aspectRatio)
        // An out-of-range corner index or a frame already outside the view cannot be dragged.
        if (corner !in 0..3 || !isValid(initial, viewWidth, viewHeight)) {
            return fallback
        }

        // 最小裁剪尺寸为视图尺寸的 10%。
        val minWidth = viewWidth * 0.1f
        val minHeight = viewHeight * 0.1f
        if (initial.width < minWidth || initial.height < minHeight) {
            return fallback
        }

        // Corners 0 and 2 move the left edge and corners 1 and 3 the right edge, while corners 0
        // and 1 move the top edge and corners 2 and 3 the bottom edge.
        val candidateX = when (corner) {
            0, 2 -> initial.left + dx
            else -> initial.right + dx
        }
        val candidateY = when (corner) {
            0, 1 -> initial.top + dy
            else -> initial.bottom + dy
        }
        val minX: Float
        val maxX: Float
        val minY: Float
        val maxY: Float
        // Each range keeps the moving corner inside the view and at least the minimum size away
        // from the fixed opposite edges.
        when (corner) {
            0 -> {
                minX = 0f
                maxX = initial.right - minWidth
                minY = 0f
                maxY = initial.bottom - minHeight
            }

            1 -> {
                minX = initial.left + minWidth
                maxX = viewWidth.toFloat()
                minY = 0f
                maxY = initial.bottom - minHeight
            }

            2 -> {
                minX = 0f
                maxX = initial.right - minWidth
                minY = initial.top + minHeight
                maxY = viewHeight.toFloat()
            }

            else -> {
                minX = initial.left + minWidth
                maxX = viewWidth.toFloat()
                minY = initial.top + minHeight
                maxY = viewHeight.toFloat()
            }
        }

        var rawX = candidateX.coerceIn(minX, maxX)
        var rawY = candidateY.coerceIn(minY, maxY)
        if (aspectRatio > 0f) {
            // 对侧角点作为锚点保持不动。
            val anchorX = if (corner == 0 || corner == 2) initial.right else initial.left
            val anchorY = if (corner == 0 || corner == 1) initial.bottom else initial.top
            // 框的角点轨迹保持对角方向。反对角角点需要取反斜率。
            val signedSlope = if (corner == 0 || corner == 3) aspectRatio else -aspectRatio
            val intercept = anchorY - anchorX * signedSlope

            // 如果手指已经落在对角线的另一侧，就把它投影回到该对角线上。
            if ((rawY - signedSlope * rawX - intercept) * signedSlope * (if (corner == 0 || corner == 2) -1f else 1f) > 0f) {
                rawX = (rawY - intercept) / signedSlope
            }

            // These are the x values where the diagonal crosses the minY and maxY limits.
            // Intersected with minX..maxX, they give the x range that also keeps y in bounds.
            val maxXForMinY = (minY - intercept) / signedSlope
            val minXForMaxY = (maxY - intercept) / signedSlope
            val minAllowed = maxOf(
                minX,
                minOf(maxXForMinY, minXForMaxY),
            )
            val maxAllowed = minOf(
                maxX,
                maxOf(maxXForMinY, minXForMaxY),
            )
            // An empty range means no point on the diagonal satisfies both the x and y limits.
            if (minAllowed > maxAllowed) {
                return fallback
            }

            rawX = rawX.coerceIn(minAllowed, maxAllowed)
            // y is recomputed from x so the corner sits exactly on the diagonal and the ratio
            // holds.
            rawY = signedSlope * rawX + intercept
        }

        val anchorX = if (corner == 0 || corner == 2) initial.right else initial.left
        val anchorY = if (corner == 0 || corner == 1) initial.bottom else initial.top
        // min/max orders the edges so left ≤ right and top ≤ bottom.
        val resized = CropFrame(
            left = minOf(rawX, anchorX).coerceIn(0f, viewWidth.toFloat()),
            top = minOf(rawY, anchorY).coerceIn(0f, viewHeight.toFloat()),
            right = maxOf(rawX, anchorX).coerceIn(0f, viewWidth.toFloat()),
            bottom = maxOf(rawY, anchorY).coerceIn(0f, viewHeight.toFloat()),
        )
        // A final isValid check sends zero-size or out-of-view results to the centered fallback.
        return if (isValid(resized, viewWidth, viewHeight)) resized else fallback
    }

    /**
     * True only when the view has a size and the frame has positive size and lies fully inside it.
     */
    fun isValid(frame: CropFrame, width: Int, height: Int): Boolean {
        return width > 0 &&
            height > 0 &&
            frame.width > 0f &&
            frame.height > 0f &&
            frame.left >= 0f &&
            frame.top >= 0f &&
            frame.right <= width &&
            frame.bottom <= height
    }

    fun isAspectCompatible(frame: CropFrame, aspectRatio: Float): Boolean {
        if (aspectRatio <= 0f) return true
        if (frame.width <= 0f || frame.height <= 0f) return false
        // Compares height/width to aspectRatio with 1% relative tolerance. Non-positive ratios
        // accept any frame.
        return kotlin.math.abs((frame.height / frame.width) / aspectRatio - 1f) <= ASPECT_TOLERANCE
    }
}
