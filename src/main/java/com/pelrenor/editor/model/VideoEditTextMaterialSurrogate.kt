/*
 * Serializable text material record; every field has a default, so omitted keys decode to empty,
 * null, zero or false.
 */
package com.pelrenor.editor.model

import kotlinx.serialization.Serializable

@Serializable
internal data class VideoEditTextMaterialSurrogate(
    val defaultText: String = "",
    val userText: String? = null,
    val fontName: String? = null,
    val maxLength: Int = 0,
    val maxLine: Int = 0,
    val is3DText: Boolean = false,
)
