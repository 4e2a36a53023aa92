/*
 * Helpers for the slot serializers, which accept only the JSON format and JSON objects and throw
 * SerializationException otherwise. The path helpers route a string through whatever contextual
 * String serializer the serializers module registers, in both directions.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject

internal fun Encoder.requireJsonEncoder(): JsonEncoder {
    return this as? JsonEncoder
        ?: throw SerializationException("Material slot only supports JSON")
}

internal fun Decoder.requireJsonDecoder(): JsonDecoder {
    return this as? JsonDecoder
        ?: throw SerializationException("Material slot only supports JSON")
}

internal fun JsonElement.requireJsonObject(): JsonObject {
    return this as? JsonObject
        ?: throw SerializationException("Material slot must be a JSON object")
}

/**
 * Without a registered contextual String serializer the path is returned unchanged; otherwise the
 * serializer writes into a StringCaptureEncoder and its value is returned.
 */
internal fun String.transformContextualPath(encoder: Encoder): String {
    val serializer = encoder.serializersModule.getContextual(String::class) ?: return this
    val stringEncoder = StringCaptureEncoder(encoder, this)
    serializer.serialize(stringEncoder, this)
    return stringEncoder.value
}

/**
 * Reads back through the contextual serializer using a StringCaptureDecoder seeded with this
 * string.
 */
internal fun String.transformContextualPath(decoder: Decoder): String {
    val serializer = decoder.serializersModule.getContextual(String::class) ?: return this
    return serializer.deserialize(StringCaptureDecoder(decoder, this))
}
