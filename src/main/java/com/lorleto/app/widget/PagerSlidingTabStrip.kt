/*
 * Builds one TextView tab per pager page in a horizontal row. Tab taps set currentItem, and page
 * changes call selectTab, which recolours every tab and scrolls to the chosen one.
 */
package com.lorleto.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R

/**
 * One tab per page title of the pager; tapping a tab shows its page, and the current page's tab
 * is selected and coloured.
 */
class PagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    private val tabsContainer = LinearLayout(context)

    init {
        // Stretches the row to the strip's width, so the weight-1 tabs split it equally.
        isFillViewport = true
        addView(tabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager) {
        // Clears tabs from an earlier call so the row starts empty.
        tabsContainer.removeAllViews()
        // The pager must already have its adapter; tabs come from its count and titles at this
        // moment.
        val adapter = pager.adapter!!
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.textSize = 15f
            // Each tab captures its own index i.
            tab.setOnClickListener { pager.currentItem = i }
            tabsContainer.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // Marks the current page at once, since onPageSelected fires only on later changes.
        selectTab(pager.currentItem)
    }

    private fun selectTab(position: Int) {
        for (i in 0 until tabsContainer.childCount) {
            val tab = tabsContainer.getChildAt(i) as TextView
            tab.isSelected = i == position
            tab.setTextColor(ContextCompat.getColor(context, if (tab.isSelected) R.color.color_ff417a else R.color.color_555555))
        }
        // Scrolls so the chosen tab's left edge sits at the strip's left; the pager needs at least
        // one page, since getChildAt(position) must exist.
        smoothScrollTo(tabsContainer.getChildAt(position).left, 0)
    }
}
