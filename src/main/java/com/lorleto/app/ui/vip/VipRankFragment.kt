/*
 * Shows a VIP ranking in one list, with ranks 0 to 2 drawn into a podium header and the rest as
 * rows. A second header holds week/month tabs and an award panel. The weekly and monthly rankings
 * are each requested once and kept in weekData and monthData. The selected state of the month tab
 * decides which of them a response or a tap draws. Awards come only from the weekly response.
 */
package com.lorleto.app.ui.vip

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.RankBean
import com.lorleto.app.bean.RankBean.AwardBean
import com.lorleto.app.bean.RankBean.RankingBean
import com.lorleto.app.ui.vip.adapter.RankAdapter
import com.lorleto.app.widget.DHTextView
import com.smile.zqview.SmTextView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_angle_rank.*

class VipRankFragment : BaseListFragment() {

    // This header holds the tabs and the award panel. It reuses view ids such as tv_name1 from
    // mHeaderView, so each lookup must go through the header it means.
    private lateinit var mHeaderViewCommon: View

    // Header whose three avatar, name and count slots show ranks 0 to 2.
    private lateinit var mHeaderView: View

    private val rankAdapter = RankAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_angle_rank, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initHeadView must run first, because the next two calls use the lateinit headers and
        // would throw if they were unset.
        initHeadView()
        initViews()
        initEvent()

        // Both loads start together; each result is drawn only while its tab is the one shown
        // (the week's until the month tab is tapped), and kept for when its tab is tapped.
        loadWeek()
        loadMonth()
    }

    private fun initHeadView() {
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.header_rank_vip, null, false)

        mHeaderViewCommon = LayoutInflater.from(context).inflate(R.layout.header_rank_common, null, false)
        mHeaderViewCommon.setBackgroundColor(Color.parseColor("#eb5b81"))
    }

    private fun initViews() {
        list_rank.layoutManager = LinearLayoutManager(context)
        list_rank.adapter = rankAdapter
        rankAdapter.addHeaderView(mHeaderView)
        rankAdapter.addHeaderView(mHeaderViewCommon)
        rankAdapter.setEmptyView(emptyView())
        rankAdapter.setHeaderAndEmpty(true)

    }

    private fun initEvent() {
        // Toggles the award list: VISIBLE goes to GONE, and any other state, INVISIBLE included,
        // goes to VISIBLE.
        mHeaderViewCommon.findViewById<DHTextView>(R.id.tv_jl).setOnClickListener {
            if (mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl).visibility == VISIBLE) {
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl).visibility = GONE
            } else {
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl).visibility = VISIBLE
            }
        }

        // The selected flag of tv_month is the only state read later to tell which ranking is
        // showing, so each tab clears the other. A tap made before its response arrives draws the
        // still-empty list: all podium slots are cleared and there are no rows.
        mHeaderViewCommon.findViewById<SmTextView>(R.id.tv_week).setOnClickListener {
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

    // Each list is filled only by its own request's response and stays empty until that response
    // arrives.
    var weekData = arrayListOf<RankingBean>()
    var monthData = arrayListOf<RankingBean>()

    private fun loadWeek() {
        getUserService().ranking("week", "vip").getData(object : ObserverImpl<RankBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: RankBean) {
                weekData.addAll(resultBean.ranking)
                // Awards are set only here, so the award panel shows the weekly awards whichever
                // tab is selected.
                setAward(resultBean.award)
                // Drawn unless the month tab is already selected, so the week shows by default
                // when month has not been tapped.
                if (!mHeaderViewCommon.findViewById<SmTextView>(R.id.tv_month).isSelected) setRankData(weekData)
            }
        })
    }

    private fun loadMonth() {
        getUserService().ranking("month", "vip").getData(object : ObserverImpl<RankBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            // Monthly data is drawn here only if the month tab was tapped before it arrived.
            override fun onSuccess(resultBean: RankBean) {
                monthData.addAll(resultBean.ranking)
                if (mHeaderViewCommon.findViewById<SmTextView>(R.id.tv_month).isSelected) setRankData(monthData)
            }
        })
    }

    // Positions 0–2 fill the header slots and the rest go to the list. For 5 entries, slots get
    // 0–2 and the list gets entries 3 and 4; slots past a shorter list are cleared.
    fun setRankData(rankData: java.util.ArrayList<RankingBean>) {
        // One counter walks each group of three slots. It is reset before every group; otherwise
        // names and counts would start at index 3 and all come out null.
        var index = 0
        arrayOf(mHeaderView.findViewById<CircleImageView>(R.id.civ_avatar1),
                mHeaderView.findViewById<CircleImageView>(R.id.civ_avatar2),
                mHeaderView.findViewById<CircleImageView>(R.id.civ_avatar3)).forEach {
            // getOrNull returns null past the end instead of throwing, so a short ranking never
            // indexes out of range.
            loadImg(it, rankData.getOrNull(index++)?.userImg)
        }
        index = 0
        arrayOf(mHeaderView.findViewById<TextView>(R.id.tv_name1),
                mHeaderView.findViewById<TextView>(R.id.tv_name2),
                mHeaderView.findViewById<TextView>(R.id.tv_name3)).forEach {
            it.text = rankData.getOrNull(index++)?.userName
        }
        index = 0
        arrayOf(mHeaderView.findViewById<TextView>(R.id.tv_count1),
                mHeaderView.findViewById<TextView>(R.id.tv_count2),
                mHeaderView.findViewById<TextView>(R.id.tv_count3)).forEach {
            it.text = rankData.getOrNull(index++)?.count
        }

        // With 3 or fewer entries the list is emptied.
        if (rankData.size > 3) {
            // subList(3, size) is a view backed by weekData or monthData, not a copy.
            rankAdapter.setNewData(rankData.subList(3, rankData.size))
        } else {
            rankAdapter.setNewData(null)
        }
    }

    // First makes the tv_jl toggle visible, then hides the rows past the award count. With 0
    // awards the toggle turns INVISIBLE, keeping its space, and all rows go. With three or more
    // awards, no row's visibility is changed here.
    private fun setAward(award: List<AwardBean>) {
        mHeaderViewCommon.findViewById<DHTextView>(R.id.tv_jl).visibility = VISIBLE
        when (award.size) {
            0 -> {
                mHeaderViewCommon.findViewById<DHTextView>(R.id.tv_jl).visibility = INVISIBLE
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl1).visibility = GONE
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl2).visibility = GONE
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl3).visibility = GONE
            }

            1 -> {
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl2).visibility = GONE
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl3).visibility = GONE
            }

            2 -> {
                mHeaderViewCommon.findViewById<LinearLayout>(R.id.ll_jl3).visibility = GONE
            }
        }

        var index = 0
        arrayOf(mHeaderViewCommon.findViewById<TextView>(R.id.tv_title1),
                mHeaderViewCommon.findViewById<TextView>(R.id.tv_title2),
                mHeaderViewCommon.findViewById<TextView>(R.id.tv_title3)).forEach {
            // Unlike in setRankData, a slot with no award keeps its old text. For 2 awards, title1
            // and title2 are set and title3 is left as it was, its row ll_jl3 having been hidden
            // above.
            award.getOrNull(index++)?.apply {
                it.text = title
            }
        }
        index = 0
        arrayOf(mHeaderViewCommon.findViewById<TextView>(R.id.tv_name1),
                mHeaderViewCommon.findViewById<TextView>(R.id.tv_name2),
                mHeaderViewCommon.findViewById<TextView>(R.id.tv_name3)).forEach {
            award.getOrNull(index++)?.apply {
                it.text = name
            }
        }
        index = 0
        arrayOf(mHeaderViewCommon.findViewById<ImageView>(R.id.iv_img1),
                mHeaderViewCommon.findViewById<ImageView>(R.id.iv_img2),
                mHeaderViewCommon.findViewById<ImageView>(R.id.iv_img3)).forEach {
            award.getOrNull(index++)?.apply {
                // Images likewise load only for indexes that have an award. A fourth or later
                // award is never shown, since there are only three slots.
                loadImg(it, img)
            }
        }
    }
}
