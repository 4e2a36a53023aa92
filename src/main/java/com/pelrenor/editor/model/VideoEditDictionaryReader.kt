/*
 * Reads loosely typed JSON values leniently, turning missing, null, malformed or wrongly shaped
 * input into defaults or null instead of throwing. Every scalar reader goes through string, so
 * numbers and booleans are parsed from a primitive's text content. Objects and arrays may arrive
 * as real JSON nodes or as strings holding encoded JSON, which parseObject and parseArray decode.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal object VideoEditDictionaryReader {
    /**
     * A primitive string holding encoded JSON is decoded; any other non-object value yields null.
     */
    fun objectOrNull(value: JsonElement?): JsonObject? =
        value as? JsonObject ?: parseObject(string(value))

    fun objects(value: JsonElement?): List<JsonObject> =
        arrayOrNull(value)?.mapNotNull { it as? JsonObject }.orEmpty()

    fun arrayOrNull(value: JsonElement?): JsonArray? =
        value as? JsonArray ?: parseArray(string(value))

    fun string(value: JsonElement?, default: String = ""): String {
        // Objects and arrays return the default rather than their JSON text.
        val primitive = value as? JsonPrimitive ?: return default
        if (primitive is JsonNull) return default
        return runCatching { primitive.content }.getOrDefault(default)
    }

    fun int(value: JsonElement?, default: Int = 0): Int {
        val text = string(value)
        // Decimal text is truncated toward zero, so "3.9" gives 3 and "-2.5" gives -2.
        return text.toIntOrNull() ?: text.toDoubleOrNull()?.toInt() ?: default
    }

    fun positiveIntOrNull(objectValue: JsonObject, fieldName: String): Int? =
        int(objectValue[fieldName], Int.MIN_VALUE)
            .takeIf { it > 0 }

    fun nonNegativeIntOrNull(objectValue: JsonObject, fieldName: String): Int? =
        int(objectValue[fieldName], Int.MIN_VALUE)
            .takeIf { it >= 0 }

    fun long(value: JsonElement?, default: Long = 0L): Long {
        val text = string(value)
        return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong() ?: default
    }

    fun float(value: JsonElement?, default: Float = 0f): Float =
        string(value).toFloatOrNull() ?: default

    fun double(value: JsonElement?, default: Double = 0.0): Double =
        string(value).toDoubleOrNull() ?: default

    fun mediaSize(value: String?): Pair<Int, Int> {
        val parts = value.orEmpty().split(',')
        if (parts.size != 2) return 0 to 0
        val width = parts[0].trim().toIntOrNull() ?: return 0 to 0
        val height = parts[1].trim().toIntOrNull() ?: return 0 to 0
        // " 1920, 1080" gives 1920 to 1080, while "1920x1080" or any side of zero or less gives 0
        // to 0.
        return if (width > 0 && height > 0) width to height else 0 to 0
    }

    fun boolean(value: JsonElement?, default: Boolean = false): Boolean =
        when (string(value).trim().lowercase()) {
            "1", "true", "yes" -> true
            "0", "false", "no" -> false
            else -> default
        }

    fun parseObject(json: String?): JsonObject? {
        if (json.isNullOrBlank()) return null
        return try {
            // Valid JSON of another kind, such as an array, also returns null.
            Json.parseToJsonElement(json) as? JsonObject
        } catch (e: Exception) {
            null
        }
    }

    fun parseArray(json: String?): JsonArray? {
        if (json.isNullOrBlank()) return null
        return try {
            Json.parseToJsonElement(json) as? JsonArray
        } catch (e: Exception) {
            null
        }
    }
}
