/*
 * Shows a ranking screen with a week tab and a month tab. Both rankings are fetched once from
 * userService.ranking when the activity is created and cached in two lists. A podium header takes
 * the first three entries of whichever ranking is shown. A second header holds the tab switch and
 * an award panel filled from the week response, and RankAdapter lists the entries after the third.
 * Both headers must be inflated and attached before the loads start, because the success callbacks
 * and click listeners read views inside them.
 */
package com.lorleto.app.ui.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.RankBean
import com.lorleto.app.ui.vip.adapter.RankAdapter
import com.lorleto.app.widget.DHTextView
import com.smile.zqview.SmTextView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.disposables.Disposable

class AngleRankFragment: BaseListFragment() {
    /**
     * Podium header for the top three entries; it is added to the adapter first, so it sits above
     * mHeaderViewCommon.
     */
    private lateinit var mHeaderView: View
    /**
     * Second header, holding the week and month tabs, the award toggle tv_jl and the award rows
     * ll_jl1 to ll_jl3.
     */
    private lateinit var mHeaderViewCommon: View
    private var rankAdapter = RankAdapter()
    /**
     * Cached week ranking, only appended to by loadWeek and never cleared here; the week tab
     * re-renders this same list.
     */
    var weekData = ArrayList<RankBean.RankingBean>()
    var monthData = ArrayList<RankBean.RankingBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_angle_rank, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initHeadView()
        initViews()
        initEvent()
        // Each load renders on arrival only while its tab is the one shown, so week is what shows
        // first; month is held until its tab is tapped.
        loadWeek()
        loadMonth()
    }

    private fun initHeadView() {
        // Inflated without a parent; the views are attached only when initViews adds them as
        // adapter headers.
        mHeaderView = LayoutInflater.from(requireContext()).inflate(R.layout.header_rank_angle, null, false)
        mHeaderViewCommon = LayoutInflater.from(requireContext()).inflate(R.layout.header_rank_common, null, false)
    }

    private fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.list_rank).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_rank).adapter = rankAdapter
        rankAdapter.addHeaderView(mHeaderView)
        rankAdapter.addHeaderView(mHeaderViewCommon)
        rankAdapter.emptyView = emptyView()
        // Keeps the headers shown alongside the empty view, so the tabs stay reachable when a
        // ranking has no entries.
        rankAdapter.setHeaderAndEmpty(true)

    }

    private fun initEvent() {
        // Tapping the reward label shows or hides the award panel, flipping whatever state it
        // currently has.
        mHeaderViewCommon.findViewById<DHTextView>(R.id.tv_jl).setOnClickListener {
            if (mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl).visibility == View.VISIBLE) {
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl).visibility = View.GONE
            } else {
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl).visibility = View.VISIBLE
            }
        }

        // Switching tabs only re-renders cached data; no request is made, so a tab tapped before
        // its load finishes shows what has arrived so far, and the rest when its load arrives.
        mHeaderViewCommon.findViewById<SmTextView>(R.id.tv_week).setOnClickListener {
            // The selected state is the only record of the active tab; loadWeek and loadMonth read
            // tv_month's state to decide whether to render.
            it.isSelected = true
            mHeaderViewCommon.findViewById<SmTextView>(R.id.tv_month).isSelected = false
            setRankData(weekData)
        }

        mHeaderViewCommon.findViewById<SmTextView>(R.id.tv_month).setOnClickListener {
            it.isSelected = true
            mHeaderViewCommon.findViewById<SmTextView>(R.id.tv_week).isSelected = false
            setRankData(monthData)
        }
    }

    private fun loadWeek(){
        // Uses the same second argument as loadMonth, and only this response feeds setAward, so
        // the award panel always reflects the week request.
        getData(userService.ranking("week","xts"), object: ObserverImpl<RankBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
            override fun onSuccess(resultBean: RankBean) {
                weekData.addAll(resultBean.ranking)
                // setAward runs before setRankData so that ll_jl1's visibility, which setRankData
                // checks when setting tv_jl, already matches the award count.
                setAward(resultBean.award)
                // While no tab has been tapped, neither tab is selected, so week renders here on
                // first display.
                if (!mHeaderViewCommon.findViewById<SmTextView>(R.id.tv_month).isSelected) setRankData(weekData)
            }
        })
    }

    private fun loadMonth() {
        getData(userService.ranking("month","xts"), object: ObserverImpl<RankBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
            override fun onSuccess(resultBean: RankBean) {
                // Stored, and rendered only if the month tab was tapped before it arrived.
                monthData.addAll(resultBean.ranking)
                if (mHeaderViewCommon.findViewById<SmTextView>(R.id.tv_month).isSelected) setRankData(monthData)
            }
        })
    }

    /**
     * Renders one ranking into both headers and the list, and is called with either cached list.
     */
    fun setRankData(rankData: ArrayList<RankBean.RankingBean>) {
        // No ranking means no reward toggle either; a ranking shows it again, kept invisible when
        // setAward found no awards.
        if(rankData.size==0){
            mHeaderViewCommon.findViewById<DHTextView>(R.id.tv_jl).visibility = View.GONE
        } else {
            mHeaderViewCommon.findViewById<DHTextView>(R.id.tv_jl).visibility = if (mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl1).visibility == View.GONE) View.INVISIBLE else View.VISIBLE
        }
        // Each podium slot shows only while the ranking has an entry for it.
        requireView().findViewById<LinearLayout>(R.id.ll_p1).visibility = if (rankData.size >= 1) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_p2).visibility = if (rankData.size >= 2) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_p3).visibility = if (rankData.size >= 3) View.VISIBLE else View.GONE

        // The top three entries go into the podium header; the rest fill the list
        var index = 0
        for (item in arrayOf(mHeaderView.findViewById<CircleImageView>(R.id.civ_avatar1), mHeaderView.findViewById<CircleImageView>(R.id.civ_avatar2), mHeaderView.findViewById<CircleImageView>(R.id.civ_avatar3))) {
            // Surplus slots are cleared when fewer than three entries exist.
            item.loadImg(rankData.getOrNull(index++)?.userImg)
        }
        index = 0
        for (item in arrayOf(mHeaderView.findViewById<TextView>(R.id.tv_name1), mHeaderView.findViewById<TextView>(R.id.tv_name2), mHeaderView.findViewById<TextView>(R.id.tv_name3))) {
            item.text = rankData.getOrNull(index++)?.userName
        }
        index = 0
        for (item in arrayOf(mHeaderView.findViewById<TextView>(R.id.tv_count1), mHeaderView.findViewById<TextView>(R.id.tv_count2), mHeaderView.findViewById<TextView>(R.id.tv_count3))) {
            // Null entries give null text, so for example with two entries tv_count3 is blanked
            // rather than keeping an older value.
            item.text = rankData.getOrNull(index++)?.count
        }
        // With three or fewer entries the list is emptied.
        if (rankData.size > 3) {
            // For example, ten entries give subList(3, 10), which is indices 3 to 9, so the list
            // shows seven rows below the podium.
            rankAdapter.setNewData(rankData.subList(3, rankData.size))
        } else {
            rankAdapter.setNewData(null)
        }
    }

    /**
     * Fills up to three award rows and hides the rows beyond the award count; tv_jl is made
     * visible first, so only the empty case hides it.
     */
    private fun setAward(award: List<RankBean.AwardBean>) {
        mHeaderViewCommon.findViewById<DHTextView>(R.id.tv_jl).visibility = View.VISIBLE
        // Sizes of three or more fall through and leave every row as laid out; nothing here sets a
        // row back to visible.
        when(award.size) {
            0-> {
                // INVISIBLE rather than GONE keeps the label's space in the header, and
                // setRankData repeats this choice by checking whether ll_jl1 is GONE.
                mHeaderViewCommon.findViewById<DHTextView>(R.id.tv_jl).visibility = View.INVISIBLE
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl1).visibility = View.GONE
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl2).visibility = View.GONE
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl3).visibility = View.GONE
            }
            1 -> {
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl2).visibility = View.GONE
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl3).visibility = View.GONE
            }
            2 -> {
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl3).visibility = View.GONE
            }
        }
        var index = 0
        for (item in arrayOf(mHeaderViewCommon.findViewById<TextView>(R.id.tv_title1), mHeaderViewCommon.findViewById<TextView>(R.id.tv_title2), mHeaderViewCommon.findViewById<TextView>(R.id.tv_title3))) {
            // Slots with no matching award are skipped and keep their layout text; the when above
            // has already hidden those rows.
            award.getOrNull(index++)?.apply {
                item.text = this.title
            }
        }
        index = 0
        for (item in arrayOf(mHeaderViewCommon.findViewById<TextView>(R.id.tv_name1), mHeaderViewCommon.findViewById<TextView>(R.id.tv_name2), mHeaderViewCommon.findViewById<TextView>(R.id.tv_name3))) {
            award.getOrNull(index++)?.apply {
                item.text = this.name
            }
        }
        index = 0
        for (item in arrayOf(mHeaderViewCommon.findViewById<ImageView>(R.id.iv_img1), mHeaderViewCommon.findViewById<ImageView>(R.id.iv_img2), mHeaderViewCommon.findViewById<ImageView>(R.id.iv_img3))) {
            award.getOrNull(index++)?.apply {
                item.loadImg(this.img)
            }
        }
    }
}
