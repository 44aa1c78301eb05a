/*
 * Serves an appendable list of fragments to a ViewPager, with optional titles taken by the same
 * index.
 */
package com.lorleto.app.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyFragmentPagerAdapter(
    fm: FragmentManager,
    fragments: List<Fragment>,
    private val titles: MutableList<String>? = null
) : FragmentPagerAdapter(fm) {

    /**
     * A copy, so appends here never change the caller's list.
     */
    private val fragments = ArrayList<Fragment>(fragments)

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * With titles set, it needs an entry for every page index.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.get(position)

    fun addFragmentList(list: List<Fragment>) {
        fragments.addAll(list)
        notifyDataSetChanged()
    }
}
