package com.pelrenor.editor.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Text material model used by the editor.
 */
@Serializable(with = VideoEditTextMaterialSerializer::class)
class VideoEditTextMaterialModel {
    /** Default text content */
    var defaultText: String = ""
    /** User-provided text content */
    var userText: String? = null
    /** Font name or font file path */
    var fontName: String? = null
    /** Maximum characters allowed */
    var maxLength: Int = 0
    /** Maximum lines allowed */
    var maxLine: Int = 0
    /** Whether to render as 3D text */
    var is3DText: Boolean = false
    
    /** Render text for preview (user text has priority) */
    fun renderText(): String {
        // A null or blank userText, such as "  ", falls back to defaultText, which may itself be
        // empty.
        val text = userText?.takeIf { it.isNotBlank() } ?: defaultText
        return text
    }
}
