/*
 * Decides whether a template shows the free badge: only for non-VIP users with countryLevel at
 * most 2, and only on templates not marked VIP.
 */
package com.pelrenor.util

import com.pelrenor.bean.AppData

/** 模板免费标签显示规则。 */
object TemplateFreeBadgePolicy {

    fun shouldShowForHome(
        template: AppData.DataArray,
        language: String,
        isVipUser: Boolean,
        countryLevel: Int,
    ): Boolean {
        // Home templates qualify only with templateType "2"; the VIP flag is isToPro for language
        // "zh" and overseasIsToPro otherwise.
        if (template.templateType != "2") return false
        val isToPro = if (language.equals("zh", ignoreCase = true)) {
            template.isToPro
        } else {
            template.overseasIsToPro
        }
        return shouldShow(isToPro, isVipUser, countryLevel)
    }

    fun shouldShowForShort(
        templateVip: Int?,
        isVipUser: Boolean,
        countryLevel: Int,
    ): Boolean = shouldShow(templateVip == 1, isVipUser, countryLevel)

    private fun shouldShow(isVipTemplate: Boolean, isVipUser: Boolean, countryLevel: Int): Boolean {
        if (isVipUser) return false
        if (countryLevel > 2) return false
        return !isVipTemplate
    }
}
