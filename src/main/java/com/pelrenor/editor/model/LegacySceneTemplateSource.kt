/*
 * Immutable data holder bundling FilmScriptInfo inputs with fpsLength, sourceType, thumbnail and
 * root paths.
 */
package com.pelrenor.editor.model

import com.pelrenor.bean.FilmScriptInfo

data class LegacySceneTemplateSource(
    val inputs: List<FilmScriptInfo>,
    val fpsLength: Int,
    val sourceType: Int,
    val thumbnailPath: String,
    val sourceRootPath: String = "",
)
