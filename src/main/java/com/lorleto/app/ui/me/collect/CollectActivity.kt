/*
 * Hosts the favourites screen as a ViewPager with two list fragments, one for favourite goods and
 * one for favourite shops, with psts_tabs bound to the pager.
 */
package com.lorleto.app.ui.me.collect

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.utils.MyFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_collect.*

class CollectActivity : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect)
        initViews()
    }

    private fun initViews(){
        setTitleViewText("我的收藏")
        // Titles pair with fragments by index, so the first title labels the goods page and the
        // second the shops page; both lists need the same length.
        view_pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, arrayListOf<BaseListFragment>(
            Fragment.instantiate(this,CollectGoodsFragment::class.java.name, Bundle()) as CollectGoodsFragment,
            Fragment.instantiate(this,CollectShopFragment::class.java.name, Bundle()) as CollectShopFragment
        ),mutableListOf<String>("收藏商品","收藏店铺"))
        view_pager.offscreenPageLimit = 3
        psts_tabs.setupWithViewPager(view_pager)
    }
}
