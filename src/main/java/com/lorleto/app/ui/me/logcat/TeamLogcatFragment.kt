/*
 * Shows a paged list of team diary entries in a pull-to-refresh list, and opens LogcatMgrActivity
 * for the tapped row. onActivityCreated sets up the list, wires the listeners, then fetches the
 * first page. Load-more and refresh both go through loadData, which reads the shared page counter.
 * The counter changes only on a successful response, so a failed request leaves it alone and the
 * next swipe asks for the same page again.
 */
package com.lorleto.app.ui.me.logcat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.getDp
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.TeamLogBean
import com.lorleto.app.ui.me.adapter.TeamLogcatAdapter
import com.lorleto.app.widget.Divider
import com.blankj.utilcode.util.ColorUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.reactivex.disposables.Disposable

class TeamLogcatFragment: BaseListFragment() {
    /**
     * Next page to request, counting from 1. Refresh resets it to 1, and each success sets it from
     * the server's currentPage; its value decides whether onSuccess replaces or appends rows.
     */
    private var page: Int = 1
    private val teamLogcatAdapter: TeamLogcatAdapter = TeamLogcatAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_team_logcat, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        loadData()
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.list_logcat).addItemDecoration(
            Divider.builder().color(ColorUtils.getColor(R.color.color_f2f2f2)).height(getDp(1)).build()
        )
        requireView().findViewById<RecyclerView>(R.id.list_logcat).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.list_logcat).adapter = teamLogcatAdapter
        teamLogcatAdapter.setEmptyView(emptyView())
        requireView().findViewById<RecyclerView>(R.id.list_logcat).addItemDecoration(
            Divider.builder().build()
        )
    }

    private fun initEvent() {
        teamLogcatAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(context, LogcatMgrActivity::class.java).putExtras(
                    Bundle().apply {
                        // The id is read from the adapter's current data at the clicked position
                        // and passed as a String extra under "diaryUserId".
                        putString("diaryUserId", teamLogcatAdapter.data[position].diaryUserId.toString())
                    }
                )
            )
        }
        // Load-more leaves page unchanged and uses the value set by the last successful load.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 1
            loadData()
        }
    }

    private fun loadData() {
        getData(
            userService.diaryTeam(page),
            object : ObserverImpl<BasePageBean<TeamLogBean>>(requireView().findViewById<SmartRefreshLayout>(R.id.refresh)) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: BasePageBean<TeamLogBean>) {
                    // A first page replaces the adapter's rows, so a refresh drops the pages
                    // loaded earlier; any other page is appended.
                    if (page == 1) teamLogcatAdapter.setNewData(resultBean.data)
                    else teamLogcatAdapter.addData(resultBean.data)
                    // Example: a reply with currentPage 2 and lastPage 3 sets page to 3 and keeps
                    // load-more open. The next reply has currentPage 3, which equals lastPage, so
                    // the footer switches to no more data.
                    page = resultBean.currentPage + 1
                    if (resultBean.currentPage == resultBean.lastPage)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }
            }
        )
    }
}
