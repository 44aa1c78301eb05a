/*
 * Hosts a two-page ViewPager that is switched either by tapping one of two title tabs or by
 * swiping. The tab whose page is shown gets white text and the other gets color_ffd800. Both the
 * tab handlers and the page listener set these colors, so they match however the page changed.
 */
package com.lorleto.app.ui.vip

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import kotlinx.android.synthetic.main.activity_vip_rank.*

class VipRankActivity:BaseActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_rank)
        initViews()
        initEvent()
    }

    private fun initViews() {
        // Pushes the title bar down by the status bar's height so it is not drawn under the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(rl_title)

        val mFragments = arrayListOf<Fragment>()
        val bundle = Bundle()
        // The order of adding sets the page indexes: this fragment is page 0 and the next is page
        // 1, matching the currentItem values the tabs set.
        mFragments.add(Fragment.instantiate(this, VipRankFragment::class.java.name, bundle))

        val bundle2 = Bundle()
        mFragments.add(Fragment.instantiate(this, AngleRankFragment::class.java.name, bundle2))

        view_pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, mFragments)
    }

    private fun initEvent() {
        iv_vp_back.click { finish() }

        // Colors are set here as well as in onPageSelected, because setting currentItem to the
        // page already shown does not fire that listener.
        tv_rank_vip.click {
            tv_rank_vip.setTextColor(ColorUtils.getColor(R.color.white))
            tv_rank_angle.setTextColor(ColorUtils.getColor(R.color.color_ffd800))
            view_pager.currentItem = 0
        }
        tv_rank_angle.click {
            tv_rank_angle.setTextColor(ColorUtils.getColor(R.color.white))
            tv_rank_vip.setTextColor(ColorUtils.getColor(R.color.color_ffd800))
            view_pager.currentItem = 1
        }

        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == 0) {
                    tv_rank_angle.setTextColor(ColorUtils.getColor(R.color.color_ffd800))
                    tv_rank_vip.setTextColor(ColorUtils.getColor(R.color.white))
                }else{
                    tv_rank_vip.setTextColor(ColorUtils.getColor(R.color.color_ffd800))
                    tv_rank_angle.setTextColor(ColorUtils.getColor(R.color.white))

                }
            }
        })
    }
}
