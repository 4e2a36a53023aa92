package com.pelrenor.fragment

import com.pelrenor.bean.BigVideoCategory

internal class HomeCategoryRenderState {
    private var renderedCategories: List<BigVideoCategory>? = null

    // Returns true when the list differs from the last rendered one, and records it as rendered.
    fun shouldRender(categories: List<BigVideoCategory>): Boolean {
        if (renderedCategories == categories) {
            return false
        }
        // A copy is stored, so later changes to the caller's list cannot make the next equality
        // check pass by mistake.
        renderedCategories = categories.toList()
        return true
    }

    val hasRenderedContent: Boolean
        get() = renderedCategories != null

    fun clear() {
        renderedCategories = null
    }
}
