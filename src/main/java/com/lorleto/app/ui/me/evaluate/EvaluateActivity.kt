/*
 * Hosts two EvaluateAllFragment tabs in a ViewPager, one built with type 1 and one with type 2 in
 * its arguments bundle, with titles passed to the adapter in the same order as the fragments.
 */
package com.lorleto.app.ui.me.evaluate

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.utils.MyFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_evaluate.*

class EvaluateActivity : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate)
        initViews()
    }

    private fun initViews() {
        setTitleViewText("我的评论")
        // The two instances differ only in the type they later read from their arguments to choose
        // the commentList query.
        val fragments = arrayListOf(
            Fragment.instantiate(
                this, EvaluateAllFragment::class.java.name,
                Bundle().apply { putSerializable("type", 1) }
            ) as EvaluateAllFragment,
            Fragment.instantiate(
                this, EvaluateAllFragment::class.java.name,
                Bundle().apply { putSerializable("type", 2) }
            ) as EvaluateAllFragment
        )
        val listTitle = arrayOf("商品评价", "百科评论").toMutableList()
        view_pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, fragments, listTitle)
        view_pager.offscreenPageLimit = 3
        psts_tabs.setupWithViewPager(view_pager)
    }
}
