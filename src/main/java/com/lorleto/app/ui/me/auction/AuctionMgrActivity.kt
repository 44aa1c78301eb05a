/*
 * Builds a titled screen with a three-tab pager whose pages are separate AuctionMgrFragment
 * instances, plus a tab strip bound to that pager. The layout must be set before initViews, since
 * every view lookup there depends on it.
 */
package com.lorleto.app.ui.me.auction

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.lorleto.app.widget.PagerSlidingTabStrip

class AuctionMgrActivity  : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auction_mgr)
        initViews()
    }

    private fun initViews() {
        setTitleViewText("我的拍卖")

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        // Each instance gets an empty Bundle, and the order of this list matches the order of the
        // titles below.
        val fragments: MutableList<Fragment> = arrayListOf(
                Fragment.instantiate(this, AuctionMgrFragment::class.java.name, Bundle()) as AuctionMgrFragment,
                Fragment.instantiate(this, AuctionMgrFragment::class.java.name, Bundle()) as AuctionMgrFragment,
                Fragment.instantiate(this, AuctionMgrFragment::class.java.name, Bundle()) as AuctionMgrFragment)

        val titles: MutableList<String> = arrayOf("已中拍","被超越","已领先"
                ).toMutableList()
        viewPager.adapter = MyFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        // A limit of 3 is more than the two other pages, so all three tabs stay alive while
        // swiping.
        viewPager.offscreenPageLimit = 3

        val tabs = findViewById<PagerSlidingTabStrip>(R.id.psts_tabs)
        tabs.setViewPager(findViewById(R.id.view_pager))
    }
}
