/*
 * Encodes and decodes an input slot as a JSON object whose "material" member holds the slot's
 * material, encoded by that material's own serializer. serialize picks the material serializer
 * from the runtime class of material, while deserialize picks it from materialType, so the two
 * must agree for a value to read back as the same class. Only the stored fields are written;
 * mapKey and the typed accessors are recomputed from them after decoding. Both directions work on
 * JsonElement trees and so need a JSON encoder or decoder.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Serializer that preserves per-`materialType` polymorphism of [material]. The static `Any?`
 * type on the model loses dispatch; this embeds the concrete material as a nested JSON object
 * dispatched on `materialType` (0=text,1=image,2=video,3=cutout,4=imageOrVideo).
 */
object VideoEditTemplateInputSlotSerializer : KSerializer<VideoEditTemplateInputSlotModel> {

    /**
     * The shape is described as a generic JSON object, since the real layout of "material" depends
     * on materialType.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: VideoEditTemplateInputSlotModel) {
        val jsonEncoder = encoder.requireJsonEncoder()
        val json = jsonEncoder.json
        // A null material, or one whose class is none of the five, is written as JSON null, so the
        // "material" key is always present in the output.
        val materialJson: JsonElement = when (val m = value.material) {
            is VideoEditTextMaterialModel ->
                json.encodeToJsonElement(VideoEditTextMaterialModel.serializer(), m)

            is VideoEditImageMaterialModel ->
                json.encodeToJsonElement(VideoEditImageMaterialModel.serializer(), m)

            is VideoEditVideoMaterialModel ->
                json.encodeToJsonElement(VideoEditVideoMaterialModel.serializer(), m)

            is VideoEditCutoutMaterialModel ->
                json.encodeToJsonElement(VideoEditCutoutMaterialModel.serializer(), m)

            is VideoEditImageOrVideoMaterialModel ->
                json.encodeToJsonElement(VideoEditImageOrVideoMaterialModel.serializer(), m)

            else -> JsonNull
        }
        jsonEncoder.encodeJsonElement(
            buildJsonObject {
                put("materialType", value.materialType)
                put("renderMapKey", value.renderMapKey)
                put("sceneIdentifier", value.sceneIdentifier)
                put("chinesePlaceholder", value.chinesePlaceholder)
                put("traditionalPlaceholder", value.traditionalPlaceholder)
                put("englishPlaceholder", value.englishPlaceholder)
                put("japanesePlaceholder", value.japanesePlaceholder)
                put("slotIndex", value.slotIndex)
                put("material", materialJson)
            }
        )
    }

    override fun deserialize(decoder: Decoder): VideoEditTemplateInputSlotModel {
        val jsonDecoder = decoder.requireJsonDecoder()
        val obj = jsonDecoder.decodeJsonElement().requireJsonObject()
        val model = VideoEditTemplateInputSlotModel()
        // A missing or non-int materialType falls back to 0, which makes the material below decode
        // as text.
        model.materialType = obj.intValue("materialType", 0)
        model.renderMapKey = obj.stringValue("renderMapKey")
        model.sceneIdentifier = obj.stringValue("sceneIdentifier")
        model.chinesePlaceholder = obj.stringValue("chinesePlaceholder")
        model.traditionalPlaceholder = obj.stringValue("traditionalPlaceholder")
        model.englishPlaceholder = obj.stringValue("englishPlaceholder")
        model.japanesePlaceholder = obj.stringValue("japanesePlaceholder")
        model.slotIndex = obj.intValue("slotIndex", 0)

        // A missing or null "material" leaves model.material at null, and hasUserMedia then
        // reports false.
        val element = obj["material"]
        if (element != null && element !is JsonNull) {
            val json = jsonDecoder.json
            // Dispatch uses the decoded materialType, not the JSON content. For example,
            // materialType 7 with any material object yields a null material, and materialType 1
            // decodes with the image serializer whatever the object holds.
            model.material = when (model.materialType) {
                0 -> json.decodeFromJsonElement(VideoEditTextMaterialModel.serializer(), element)
                1 -> json.decodeFromJsonElement(VideoEditImageMaterialModel.serializer(), element)
                2 -> json.decodeFromJsonElement(VideoEditVideoMaterialModel.serializer(), element)
                3 -> json.decodeFromJsonElement(VideoEditCutoutMaterialModel.serializer(), element)
                4 -> json.decodeFromJsonElement(VideoEditImageOrVideoMaterialModel.serializer(), element)
                else -> null
            }
        }
        return model
    }

    /** String content for [key], or an empty string when missing or null. */
    private fun JsonObject.stringValue(key: String): String {
        // A missing key and a JSON null both give "", but an object or array under the key makes
        // jsonPrimitive throw.
        val element = this[key] ?: return ""
        return element.jsonPrimitive.contentOrNull ?: ""
    }

    /** Int content for [key], or [defaultValue] when missing or not an int. */
    private fun JsonObject.intValue(key: String, defaultValue: Int): Int {
        val element = this[key]
        if (element != null) {
            // Non-integral content such as 1.5 or true reads as null here and falls through to
            // defaultValue.
            val intOrNull = element.jsonPrimitive.intOrNull
            if (intOrNull != null) {
                return intOrNull
            }
        }
        return defaultValue
    }
}
