/*
 * Hosts three list pages under a tab strip. One is an EvaluateAllFragment created with type 2, and
 * two are MyPublishFragment instances told apart only by their wiki_type argument, "release" or
 * "zan". Tab titles are matched to pages by list position, so both lists must be reordered
 * together.
 */
package com.lorleto.app.ui.baike.mybaike

import android.os.Bundle
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.ui.me.evaluate.EvaluateAllFragment
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.activity_my_baike.*

class MyBaikeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_baike)
        initViews()
        initEvent()

    }

    private fun initEvent() {
        iv_back.click {
            finish()
        }
    }

    private fun initViews() {
        // Moves the title bar down by the status bar height so it is not drawn under the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(rl_title)
        view_pager.adapter = MyFragmentPagerAdapter(
            supportFragmentManager,
            arrayListOf<BaseListFragment>(
                createFragment<EvaluateAllFragment>("type" to 2),
                createFragment<MyPublishFragment>("wiki_type" to "release"),
                createFragment<MyPublishFragment>("wiki_type" to "zan")
            ),
            mutableListOf("我评论的", "我发布的", "我赞过的")
        )
        // A limit of 3 with three pages keeps every page alive once it is created, so switching
        // tabs does not rebuild them.
        view_pager.offscreenPageLimit = 3
        psts_tabs.setViewPager(view_pager)
    }
}
