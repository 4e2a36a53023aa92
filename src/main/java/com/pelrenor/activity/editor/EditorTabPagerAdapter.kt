/*
 * Supplies two pages: position 0 comes from the material factory and every other position from the
 * music factory. Each created fragment is kept in a map keyed by its item id. getFragments looks
 * up each page and leaves out pages that have no fragment yet.
 */
package com.pelrenor.activity.editor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** 素材/音乐 TAB 及其懒加载 Fragment 的适配器。 */
class EditorTabPagerAdapter(
    private val activity: FragmentActivity,
    private val materialFactory: () -> Fragment,
    private val musicFactory: () -> Fragment
) : FragmentStateAdapter(activity) {
    private val createdFragments = mutableMapOf<Long, Fragment>()

    override fun getItemCount(): Int = 2

    /** 按当前 ViewPager2 的懒加载片段返回已创建的素材/音乐面板。 */
    fun getFragments(): ArrayList<Fragment> {
        return (0 until itemCount).mapNotNull { position ->
            val itemId = getItemId(position)
            // It first tries the fragment manager under FragmentStateAdapter's "f" + itemId tag,
            // then falls back to the map.
            activity.supportFragmentManager.findFragmentByTag("f$itemId") ?: createdFragments[itemId]
        }.toCollection(ArrayList())
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = if (position == 0) materialFactory() else musicFactory()
        // With the default getItemId, the key equals the position, 0 or 1.
        createdFragments[getItemId(position)] = fragment
        return fragment
    }
}
