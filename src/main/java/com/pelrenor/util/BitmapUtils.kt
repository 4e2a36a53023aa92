package com.pelrenor.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.InputStream

/**
 * 位图采样解码与 EXIF 旋转。
 */
object BitmapUtils {

    /**
     * Decodes a file path, file:// or content:// source at the largest power-of-two sample that
     * keeps the longer side at least [maxEdge]; a 4000px image with maxEdge 1280 is read at 1/2.
     * Returns null when the source cannot be read.
     */
    fun decodeSampledBitmap(context: Context, path: String?, maxEdge: Int): Bitmap? {
        if (path.isNullOrBlank()) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching { open(context, path)?.use { BitmapFactory.decodeStream(it, null, bounds) } }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        while (maxEdge > 0 && longest / (sample * 2) >= maxEdge) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return runCatching { open(context, path)?.use { BitmapFactory.decodeStream(it, null, options) } }.getOrNull()
    }

    private fun open(context: Context, path: String): InputStream? = when {
        path.startsWith("content://") || path.startsWith("file://") ->
            context.contentResolver.openInputStream(Uri.parse(path))
        else -> java.io.FileInputStream(path)
    }

    /** The EXIF rotation of a file in degrees (0, 90, 180 or 270); 0 when unreadable. */
    fun getBitmapDegree(path: String?): Int {
        if (path.isNullOrBlank()) return 0
        return runCatching {
            ExifInterface(path.removePrefix("file://")).rotationDegrees
        }.getOrDefault(0)
    }

    /** Rotates clockwise by [degree]; the source is recycled when a new bitmap was made. */
    fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        if (degree % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        val rotated = runCatching {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }.getOrDefault(bitmap)
        if (rotated !== bitmap && !bitmap.isRecycled) bitmap.recycle()
        return rotated
    }
}
