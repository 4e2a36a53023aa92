/*
 * Bundles a video menu, its child items and a tab index.
 */
package com.pelrenor.bean

data class ShortVideoSection(val menu: VideoMenu, val items: List<ChildVideoItem>, val viewPagerTabIndex: Int)
