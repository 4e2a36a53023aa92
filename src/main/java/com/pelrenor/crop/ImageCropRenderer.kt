/*
 * Decodes images upright using their EXIF orientation, then applies mirror, rotation, normalized
 * crops and a blurred full-fill layout before writing the result to a file. decodeOriented and
 * readOrientedSize both read orientation through readOrientation, which opens the path a second
 * time. applyMirrorRotate and blurred return their input on failure, and cropNormalized returns a
 * crop of its input, so callers must compare identities before recycling anything. composeFullFill
 * relies on blurred and centerCropRect to draw its background.
 */
package com.pelrenor.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.pelrenor.util.BitmapUtils

import java.io.File
import java.io.FileOutputStream

/**
 * Android 原生图片渲染：纯位图变换（旋正、镜像旋转、裁剪、合成、保存）。
 *
 * 坐标约定：归一化矩形 (x,y,w,h) 为所传入位图尺寸的比例。
 */
object ImageCropRenderer {

    /** 只读边界获取图片尺寸，并按 EXIF 方向（含 90° 转置类）交换宽高；读取失败返回 null。 */
    fun readOrientedSize(context: Context, path: String): Pair<Int, Int>? {
        // Only the header is read. If decoding throws or finds no size, the dimension check below
        // returns null.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching {
            if (path.startsWith("content://")) {
                context.contentResolver.openInputStream(Uri.parse(path))?.use {
                    BitmapFactory.decodeStream(it, null, options)
                }
            } else {
                BitmapFactory.decodeFile(path.removePrefix("file://"), options)
            }
        }
        if (options.outWidth > 0 && options.outHeight > 0) {
            val orientation = readOrientation(context, path)
            // The four orientations that include a quarter turn swap the sides: a 4000x3000 file
            // tagged ROTATE_90 reports 3000x4000.
            return if (orientation != ExifInterface.ORIENTATION_TRANSPOSE &&
                orientation != ExifInterface.ORIENTATION_ROTATE_90 &&
                orientation != ExifInterface.ORIENTATION_TRANSVERSE &&
                orientation != ExifInterface.ORIENTATION_ROTATE_270
            ) options.outWidth to options.outHeight
            else options.outHeight to options.outWidth
        }
        return null
    }

    /** 读取 EXIF 方向，把像素位图旋正为视觉。解码失败返回 null，旋转失败返回原图。 */
    fun decodeOriented(context: Context, path: String, maxEdge: Int): Bitmap? {
        val raw = BitmapUtils.decodeSampledBitmap(context, path, maxEdge) ?: return null
        val orientation = readOrientation(context, path)
        if (orientation == ExifInterface.ORIENTATION_UNDEFINED ||
            orientation == ExifInterface.ORIENTATION_NORMAL
        ) return raw
        // The matrix is applied to the sampled bitmap, so the upright result keeps the sampled
        // size with its sides swapped as needed.
        val m = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> m.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> m.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> m.setRotate(-90f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> m.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> m.setScale(1f, -1f)
            // TRANSPOSE rotates first; postScale then mirrors the rotated image horizontally.
            // TRANSVERSE does the same with the opposite turn.
            ExifInterface.ORIENTATION_TRANSPOSE -> { m.setRotate(90f); m.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_TRANSVERSE -> { m.setRotate(-90f); m.postScale(-1f, 1f) }
            else -> return raw
        }
        return runCatching {
            val out = Bitmap.createBitmap(raw, 0, 0, raw.width, raw.height, m, true)
            // raw is recycled only after the rotated copy exists. If createBitmap throws, the
            // unrotated raw is returned as it is.
            if (out != raw && !raw.isRecycled) raw.recycle()
            out
        }.getOrDefault(raw)
    }

    /**
     * Any failure, or a content stream that cannot be opened, reads as NORMAL, so unreadable files
     * are treated as already upright.
     */
    private fun readOrientation(context: Context, path: String): Int = runCatching {
        if (path.startsWith("content://")) {
            context.contentResolver.openInputStream(Uri.parse(path))?.use {
                ExifInterface(it).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
                )
            } ?: ExifInterface.ORIENTATION_NORMAL
        } else {
            ExifInterface(path.removePrefix("file://")).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
        }
    }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)

    /** 应用水平镜像 + 任意角度旋转。旋转后尺寸为包围盒；失败返回原图。 */
    fun applyMirrorRotate(src: Bitmap, scaleX: Float, rotation: Float): Bitmap {
        // Mirroring is applied before rotation. An angle such as 360 or -720 counts as no
        // rotation, and for angles other than right angles the output grows to the rotated
        // bounding box.
        if (scaleX >= 0f && rotation % 360f == 0f) return src
        val m = Matrix()
        if (scaleX < 0f) m.postScale(-1f, 1f)
        if (rotation % 360f != 0f) m.postRotate(rotation)
        return runCatching {
            Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true)
        }.getOrDefault(src)
    }

    /** 按归一化矩形裁剪。 */
    fun cropNormalized(src: Bitmap, x: Float, y: Float, w: Float, h: Float): Bitmap {
        // Each edge is clamped so the result is at least 1x1 and stays inside the bitmap. For
        // example, width 1000 with x 0.25 and w 0.5 gives px 250 and pw 500.
        val px = (x * src.width).toInt().coerceIn(0, src.width - 1)
        val py = (y * src.height).toInt().coerceIn(0, src.height - 1)
        val pw = ((x + w) * src.width).toInt().coerceIn(px + 1, src.width) - px
        val ph = ((y + h) * src.height).toInt().coerceIn(py + 1, src.height) - py
        return Bitmap.createBitmap(src, px, py, pw, ph)
    }

    /**
     * 全填充：画布长边为 [maxEdge]，宽高比取 aspectW/aspectH（无效时取原图比例）；
     * 背景为模糊图中心裁剪铺满画布，前景为完整图按 **fitInside** 居中合成。
     */
    fun composeFullFill(src: Bitmap, aspectW: Float, aspectH: Float, maxEdge: Int): Bitmap {
        // The canvas width is tried at maxEdge first and swapped if the height overflows. For
        // example, maxEdge 1080 and ratio 9/16 give canvasH 1920, which is too tall, so the canvas
        // becomes 607x1080.
        val ratio = if (aspectW > 0f && aspectH > 0f) aspectW / aspectH else
            src.width.toFloat() / src.height.toFloat()
        var canvasW = maxEdge
        var canvasH = (maxEdge / ratio).toInt()
        if (canvasH > maxEdge) {
            canvasH = maxEdge
            canvasW = (maxEdge * ratio).toInt()
        }
        canvasW = canvasW.coerceAtLeast(1)
        canvasH = canvasH.coerceAtLeast(1)

        val out = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)

        // 背景：铺满画布（中心裁剪）并模糊
        val blur = blurred(src)
        canvas.drawBitmap(blur, centerCropRect(blur.width, blur.height, canvasW.toFloat() / canvasH), RectF(0f, 0f, canvasW.toFloat(), canvasH.toFloat()), paint)
        // blurred returns src itself when scaling fails, and this check keeps the caller's bitmap
        // from being recycled.
        if (blur != src && !blur.isRecycled) blur.recycle()

        // 前景：完整图 fitInside 居中
        val scale = minOf(canvasW.toFloat() / src.width, canvasH.toFloat() / src.height)
        val dw = src.width * scale
        val dh = src.height * scale
        val left = (canvasW - dw) / 2f
        val top = (canvasH - dh) / 2f
        canvas.drawBitmap(src, null, RectF(left, top, left + dw, top + dh), paint)
        return out
    }

    /** 以中心取目标宽高比的源矩形（centerCrop）。 */
    private fun centerCropRect(w: Int, h: Int, targetRatio: Float): Rect {
        // A source wider than the target keeps full height and trims the sides. Otherwise it keeps
        // full width and trims top and bottom.
        val srcRatio = w.toFloat() / h
        return if (srcRatio > targetRatio) {
            val newW = (h * targetRatio).toInt()
            Rect((w - newW) / 2, 0, (w + newW) / 2, h)
        } else {
            val newH = (w / targetRatio).toInt()
            Rect(0, (h - newH) / 2, w, (h + newH) / 2)
        }
    }

    /** 简单分层降采样模糊。 */
    fun blurred(src: Bitmap): Bitmap {
        // The first shrink goes to about 1/12 size, with at least 4 px per side. If it fails, src
        // is returned unblurred.
        val down = runCatching {
            Bitmap.createScaledBitmap(src, (src.width / 12).coerceAtLeast(4), (src.height / 12).coerceAtLeast(4), true)
        }.getOrElse { return src }
        // 多次缩小 + 放大
        var cur = down
        // Each of the three rounds halves the image and scales it back, so the result stays at the
        // reduced size and the caller stretches it when drawing.
        repeat(3) {
            val up = runCatching {
                val small = Bitmap.createScaledBitmap(cur, (cur.width / 2).coerceAtLeast(2), (cur.height / 2).coerceAtLeast(2), true)
                try {
                    Bitmap.createScaledBitmap(small, cur.width, cur.height, true)
                } finally {
                    if (small != cur && !small.isRecycled) small.recycle()
                }
            }.getOrDefault(cur)
            if (up != cur && cur != down && !cur.isRecycled) cur.recycle()
            cur = up
        }
        return cur
    }

    /** 保存为 JPEG（质量 95），png 为 true 时按 PNG；文件存在且非空时返回 true。 */
    fun save(bmp: Bitmap, outPath: String, png: Boolean = false): Boolean = try {
        // Missing parent directories are created first. Success is judged by a non-empty file
        // rather than by compress's return value, and any exception yields false.
        val f = File(outPath).apply { parentFile?.mkdirs() }
        FileOutputStream(f).use {
            bmp.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 95, it)
        }
        f.exists() && f.length() > 0
    } catch (e: Exception) {
        false
    }
}
