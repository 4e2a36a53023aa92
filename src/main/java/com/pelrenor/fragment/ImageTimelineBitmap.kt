/*
 * Decodes a sampled bitmap from a file path, and returns null instead of throwing if decoding
 * raises any exception.
 */
package com.pelrenor.fragment

import android.content.Context
import android.graphics.Bitmap

import com.pelrenor.util.BitmapUtils

internal fun decodeImageTimelineBitmap(
    context: Context?,
    path: String,
): Bitmap? {
    return runCatching {
        BitmapUtils.decodeSampledBitmap(context!!, path, 176)
    }.getOrNull()
}
