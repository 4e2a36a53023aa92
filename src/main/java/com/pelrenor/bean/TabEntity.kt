/*
 * Adapts a title and two icon resource ints to the tab layout library's CustomTabEntity interface.
 */
package com.pelrenor.bean

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(var title: String, var selectedIcon: Int, var unSelectedIcon: Int) :
    CustomTabEntity {
    /**
     * Title-only tabs get 0 for both icons.
     */
    constructor(title: String) : this(title, 0, 0)
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
