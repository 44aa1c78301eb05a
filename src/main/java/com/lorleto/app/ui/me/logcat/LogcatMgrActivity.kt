/*
 * Shows a tab bar over a pager holding one `MyLogcatMonthFragment` tab titled "团队日志". The fragment
 * is created with "useRight" set to false and the caller's "diaryUserId" as arguments.
 */
package com.lorleto.app.ui.me.logcat

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.ui.me.logcat.life.MyLogcatMonthFragment
import com.lorleto.app.utils.MyFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_logcat_mgr.*
import java.io.Serializable

/**
 * 日志列表
 */
class LogcatMgrActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logcat_mgr)
        initViews()
    }

    private fun initViews() {
        setTitleViewText("计划列表")
        // The tab bar is linked to the pager before the adapter exists, and TabLayout fills in its
        // tabs once the adapter is set on the next line.
        tab_layout.setupWithViewPager(view_pager)
        view_pager.adapter =
            MyFragmentPagerAdapter(supportFragmentManager,
                arrayListOf<Fragment>().apply {
                    add(
                        Fragment.instantiate(
                            this@LogcatMgrActivity,
                            MyLogcatMonthFragment::class.java.name,
                            Bundle().apply {
                                // Each pair is stored as a Serializable argument. A missing
                                // "diaryUserId" extra puts a null under that key.
                                arrayOf(
                                    "useRight" to false,
                                    "diaryUserId" to intent.getStringExtra("diaryUserId")
                                ).forEach { putSerializable(it.first, it.second as Serializable?) }
                            }
                        ) as MyLogcatMonthFragment
                    )
                },
                arrayListOf<String>().apply {
                    add("团队日志")
                }
            )
    }
}
