/*
 * Hosts two tabbed list fragments under a title. The right-hand title button opens
 * AddMonthPlan2Activity. It passes no diaryId extra, so that screen opens in add mode. The
 * TabLayout is linked to the ViewPager before the adapter is set, and it builds its tabs once the
 * adapter is assigned.
 */
package com.lorleto.app.ui.me.logcat.life

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.ui.me.logcat.TeamLogcatFragment
import com.lorleto.app.utils.AntiShakeUtils
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.google.android.material.tabs.TabLayout

class LifeActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_life)

        initViews()
    }

    private fun initViews() {
        setTitleViewText("生活日志")
        findViewById<TextView>(R.id.tv_right).run {
            text = "添加月计划"
            setOnClickListener {
                // The activity starts only when AntiShakeUtils.isValid returns true for this view.
                if (AntiShakeUtils.isValid(this)) {
                    context.startActivity(Intent(context, AddMonthPlan2Activity::class.java))
                }
            }
        }
        findViewById<TabLayout>(R.id.tab_layout)
            .setupWithViewPager(findViewById(R.id.view_pager))

        // Each fragment is created by class name with an empty Bundle and cast to
        // BaseListFragment. The title list is given in the same order as the fragment list.
        findViewById<ViewPager>(R.id.view_pager).adapter = MyFragmentPagerAdapter(
            supportFragmentManager,
            arrayListOf(
                Fragment.instantiate(
                    this,
                    MyLogcatMonthFragment::class.java.name,
                    Bundle()
                ) as BaseListFragment,
                Fragment.instantiate(
                    this,
                    TeamLogcatFragment::class.java.name,
                    Bundle()
                ) as BaseListFragment,
            ),
            arrayListOf(
                "我的日志",
                "团队日志",
            )
        )
    }
}
