/*
 * Writes a kotlinx JsonArray back to text and decodes that text with Gson into a list of
 * FilmScriptInfo, so the two JSON libraries meet only through a string.
 */
package com.pelrenor.editor.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.pelrenor.bean.FilmScriptInfo
import kotlinx.serialization.json.JsonArray

object FilmScriptInfoJsonParser {
    fun parse(array: JsonArray): List<FilmScriptInfo> {
        return try {
            val scripts: Array<FilmScriptInfo> = Gson().fromJson(
                array.toString(),
                Array<FilmScriptInfo>::class.java
            )
            scripts.toList()
        } catch (e: JsonParseException) {
            throw IllegalArgumentException("模板素材输入格式无效", e)
        }
    }
}
