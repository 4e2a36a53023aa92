/*
 * Turns arbitrary strings into filesystem-safe name parts and recognizes names with a 64-hex-digit
 * hash before the extension.
 */
package com.pelrenor.draft

import java.util.Locale

internal object DraftFileNaming {
    private val SAFE_NAME = Regex("[A-Za-z0-9._-]+")
    private val CONTENT_HASH_SUFFIX = Regex("_[0-9a-f]{64}$")
    private val CONTENT_ADDRESSED_NAME = Regex("[A-Za-z0-9_-]+_[0-9a-f]{64}\\.[A-Za-z0-9._-]+")

    /**
     * Each disallowed character becomes an underscore, edge underscores are trimmed and the result
     * is capped at 64: "my photo.jpg" becomes "my_photo_jpg".
     */
    internal fun safeComponent(value: String, fallback: String): String {
        val sanitized = value
            .replace(Regex("[^A-Za-z0-9_-]"), "_")
            .trim('_')
            .take(64)
        return sanitized.ifEmpty { fallback }
    }

    internal fun safeExtension(value: String): String {
        val extension = value.lowercase(Locale.ROOT)
        // Extensions may keep dots; an empty extension or one with any other character falls back
        // to "dat".
        return extension.takeIf { it.isNotEmpty() && SAFE_NAME.matches(it) } ?: "dat"
    }

    internal fun stablePrefix(value: String, fallback: String): String {
        // Strips a trailing _<64 hex> hash, so the prefix is the name without its hash.
        val withoutHash = value.replace(CONTENT_HASH_SUFFIX, "")
        return safeComponent(withoutHash, fallback)
    }

    internal fun isContentAddressedName(name: String): Boolean = CONTENT_ADDRESSED_NAME.matches(name)
}
