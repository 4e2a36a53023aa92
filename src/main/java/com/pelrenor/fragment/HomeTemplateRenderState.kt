/*
 * Remembers snapshots of the last rendered template list so callers can skip an unchanged list;
 * clear makes the next check always report a change.
 */
package com.pelrenor.fragment

import com.pelrenor.bean.AppData

class HomeTemplateRenderState {

    private var renderedTemplates: List<HomeTemplateSnapshot>? = null

    fun shouldRender(templates: List<AppData.DataArray>): Boolean {
        val nextTemplates = templates.map { HomeTemplateSnapshot.from(it) }
        if (renderedTemplates == nextTemplates) {
            return false
        }
        renderedTemplates = nextTemplates
        return true
    }

    fun clear() {
        renderedTemplates = null
    }
}
