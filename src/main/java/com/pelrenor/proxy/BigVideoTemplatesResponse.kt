package com.pelrenor.proxy

import com.pelrenor.bean.AppData

/**
 * The templates/list and templates/search answer. rawJson is the page's templates as JSON array
 * text, kept as the page-1 cache; a missing data object is a failure.
 */
data class BigVideoTemplatesResponse(
    val data: Data? = null,
    val rawJson: String? = null
) {
    data class Data(
        val templates: List<AppData.DataArray> = emptyList(),
        val total: Int = 0
    )
}
