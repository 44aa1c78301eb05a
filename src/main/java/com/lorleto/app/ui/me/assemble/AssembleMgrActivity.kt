/*
 * Hosts four AssembleFragment pages in a ViewPager, each created with a different "status"
 * argument from 0 to 3. Each page is paired by position with a title from the list passed
 * alongside, and the tab strip is bound to the pager.
 */
package com.lorleto.app.ui.me.assemble

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.utils.MyFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_assemble_mgr.*

/**
 * 拼团列表
 * */
class AssembleMgrActivity : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assemble_mgr)
        initViews()
    }

    private fun initViews() {
        setTitleViewText("我的拼团")
        // Fragments and titles are matched by index, so both lists must keep the same order and
        // length.
        view_pager.adapter = MyFragmentPagerAdapter(
                supportFragmentManager,
                arrayListOf(
                        Fragment.instantiate(this, AssembleFragment::class.java.name,
                                bundleOf("status" to 0)) as AssembleFragment,
                        Fragment.instantiate(this, AssembleFragment::class.java.name,
                                bundleOf("status" to 1)) as AssembleFragment,
                        Fragment.instantiate(this, AssembleFragment::class.java.name,
                                bundleOf("status" to 2)) as AssembleFragment,
                        Fragment.instantiate(this, AssembleFragment::class.java.name,
                                bundleOf("status" to 3)) as AssembleFragment
                ),
                arrayOf("全部", "拼团中", "拼团成功", "拼团失败").toMutableList()
        )
        // With four pages, a limit of 4 keeps every fragment alive, so each keeps its list and
        // timer while tabs change.
        view_pager.offscreenPageLimit = 4
        // Links the tabs to the pager, so selecting a tab switches the page and swiping updates
        // the selected tab.
        psts_tabs.setupWithViewPager(view_pager)
    }
}
