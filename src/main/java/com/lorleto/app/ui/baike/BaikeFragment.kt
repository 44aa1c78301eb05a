/*
 * Hosts a four-page tab strip whose pages are built only once a login is known, either during
 * setup or when a login event arrives later on the bus. onActivityCreated first pushes the title
 * row below the status bar and subscribes to the login event. If the user manager already reports
 * a login, it builds the pages at once. initViews creates the child fragments and their adapter,
 * binds the tab layout to the pager and wires the icon that opens the personal list screen. The
 * loadEnd flag keeps initViews from running a second time.
 */
package com.lorleto.app.ui.baike

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseFragment
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.utils.AntiShakeUtils
import com.lorleto.app.utils.MyFragmentPagerAdapter
import com.lorleto.app.widget.NoScrollViewPager
import com.lorleto.app.ui.baike.mybaike.MyBaikeActivity
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.tabs.TabLayout

class BaikeFragment :BaseFragment() {
    /**
     * Set at the start of initViews; the login observer checks it so that a login event arriving
     * after the pages exist does not build a second adapter.
     */
    private var loadEnd = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.lorleto.app.R.layout.fragment_baike, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Adds a top margin equal to the status bar height so the title row is not drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(requireView().findViewById<RelativeLayout>(com.lorleto.app.R.id.rl_title))

        // Build the tabs once, as soon as the event arrives, if they were not built yet
        LiveDataBus.get().with(BusCode.LOGIN_SUCCESS,Int::class.java).observe(this, object :Observer<Int>{
            override fun onChanged(integer: Int?) {
                if (!loadEnd){
                    initViews()
                }
            }
        })
        // Covers a user who is already logged in when the view is set up; a later login event then
        // finds loadEnd true and is ignored.
        if (UserMgr.getInstance().isLogin){
            initViews()
        }
    }

    private fun initViews(){
        loadEnd = true
        val viewPager = requireView().findViewById<NoScrollViewPager>(com.lorleto.app.R.id.view_pager)
        // The pages are registered with childFragmentManager, so they belong to this fragment.
        // Pages and titles are matched by position, so any page added to one list needs a title at
        // the same index in the other.
        val adapter = MyFragmentPagerAdapter(
            childFragmentManager, arrayOf(
            Fragment.instantiate(context, EverydayFragment::class.java.name, Bundle()),
            Fragment.instantiate(context, MorningNightFragment::class.java.name, Bundle()),
            Fragment.instantiate(context, FunnyFragment::class.java.name, Bundle()),
            Fragment.instantiate(context, SucaiFragment::class.java.name, Bundle())
        ).toList().toMutableList(), arrayOf("每日一贴", "早安晚安","开心一刻","素材图库").toMutableList())
        viewPager.setAdapter(adapter)
        viewPager.noScroll = false
        // With four pages, a limit of 3 keeps every page alive once it has been created, so
        // switching tabs does not rebuild their lists.
        viewPager.offscreenPageLimit = 3
        // TabLayout takes its tab labels from the pager's adapter, so this must run after
        // setAdapter.
        requireView().findViewById<TabLayout>(R.id.tab_tabs).setupWithViewPager(requireView().findViewById<NoScrollViewPager>(
            com.lorleto.app.R.id.view_pager))

        val view = requireView().findViewById<ImageView>(R.id.iv_baike_my)
        view.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AntiShakeUtils.isValid(view)){
                    view.context.startActivity(Intent(view.context,MyBaikeActivity::class.java))
                }
            }
        })
    }



}
