package com.pelrenor.proxy

import com.pelrenor.bean.BigVideoCategory

/**
 * The categories/list answer; only data is read, and a missing or empty list is a failure.
 */
data class BigVideoCategoriesResponse(
    val data: List<BigVideoCategory>? = null
)
