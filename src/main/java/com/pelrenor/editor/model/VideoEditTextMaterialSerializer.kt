/*
 * Serializes a text material by copying it into a surrogate and encoding that, rewriting fontName
 * only when it looks like a file path. Encoding maps such names through transformContextualPath
 * with the encoder, and decoding maps them back with the decoder, so plain family names and null
 * pass through unchanged. Only JSON formats are accepted.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * Serializer that converts path-like font names between their stored form and their
 * in-memory form through the contextual path transform.
 */
object VideoEditTextMaterialSerializer : KSerializer<VideoEditTextMaterialModel> {

    /**
     * The surrogate's descriptor stands for the model because the JSON written is exactly the
     * surrogate's fields.
     */
    override val descriptor: SerialDescriptor = VideoEditTextMaterialSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: VideoEditTextMaterialModel) {
        val jsonEncoder = encoder as? JsonEncoder ?: throw SerializationException("Text material only supports JSON")
        val surrogate = VideoEditTextMaterialSurrogate(
            defaultText = value.defaultText,
            userText = value.userText,
            fontName = transformFontForStorage(value.fontName, encoder),
            maxLength = value.maxLength,
            maxLine = value.maxLine,
            is3DText = value.is3DText
        )
        jsonEncoder.encodeJsonElement(
            jsonEncoder.json.encodeToJsonElement(
                VideoEditTextMaterialSurrogate.serializer(),
                surrogate
            )
        )
    }

    override fun deserialize(decoder: Decoder): VideoEditTextMaterialModel {
        val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("Text material only supports JSON")
        // The whole element is read first and then decoded with the surrogate serializer, so the
        // same Json configuration applies to the nested object.
        val surrogate = jsonDecoder.json.decodeFromJsonElement(
            VideoEditTextMaterialSurrogate.serializer(),
            jsonDecoder.decodeJsonElement()
        )
        val model = VideoEditTextMaterialModel()
        model.defaultText = surrogate.defaultText
        model.userText = surrogate.userText
        model.fontName = transformFontToAbsolute(surrogate.fontName, decoder)
        model.maxLength = surrogate.maxLength
        model.maxLine = surrogate.maxLine
        model.is3DText = surrogate.is3DText
        return model
    }

    private fun transformFontForStorage(fontName: String?, encoder: Encoder): String? {
        return if (isFontPathLike(fontName)) fontName.orEmpty().transformContextualPath(encoder) else fontName
    }

    private fun transformFontToAbsolute(fontName: String?, decoder: Decoder): String? {
        return if (isFontPathLike(fontName)) fontName.orEmpty().transformContextualPath(decoder) else fontName
    }

    /**
     * Null or empty is not path-like. Otherwise any slash, a leading "$(" or a .ttf, .otf or .ttc
     * suffix in any case counts: "Roboto" stays as it is, while "Bold.OTF" and "fonts/a" are
     * transformed.
     */
    private fun isFontPathLike(value: String?): Boolean {
        if (value.isNullOrEmpty()) return false
        val lower = value.lowercase()
        return value.startsWith("/") ||
            value.startsWith("\$(") ||
            value.contains("/") ||
            lower.endsWith(".ttf") ||
            lower.endsWith(".otf") ||
            lower.endsWith(".ttc")
    }
}
