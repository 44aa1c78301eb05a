/*
 * Lists a user's monthly diary plans in a paged, refreshable list keyed by the diaryUserId
 * argument. A shared page counter decides whether loadData replaces the list (page 1) or appends
 * to it, and it moves past the server's currentPage after each success. Pull-to-refresh and any
 * ADD_MONTH_PLAN event on LiveDataBus both restart from page 1. Tapping a row opens
 * MonthPlanInfoActivity for that plan.
 */
package com.lorleto.app.ui.me.logcat.life

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.dp
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.DiaryMonthListBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.me.adapter.LogcatMonthAdapter
import com.lorleto.app.widget.Divider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.disposables.Disposable

class MyLogcatMonthFragment : BaseListFragment() {


    private var page = 1
    private val logcatMonthAdapter by lazy { LogcatMonthAdapter() }
    /**
     * This is null when the fragment has no arguments, and loadData then sends an empty string.
     */
    private val diaryUserId by lazy { arguments?.getString("diaryUserId", "") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_logcat_month, container, false)
    }

    /**
     * This runs after onCreateView, so view is already set when the view!! lookups in initView,
     * initEvent and loadData execute.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        loadData()
    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.list_logcat).addItemDecoration(Divider.builder().height(7.dp).build())
        view!!.findViewById<RecyclerView>(R.id.list_logcat).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.list_logcat).adapter = logcatMonthAdapter
    }

    private fun initEvent() {
        logcatMonthAdapter.setOnItemClickListener { _, _, i ->
            val bundle = Bundle()
            bundle.putInt("diaryId", logcatMonthAdapter.data[i].diaryId)
            // Forwards the caller's useRight argument, which defaults to true. The arguments!!
            // here requires that the fragment was given arguments.
            bundle.putBoolean("useRight", arguments!!.getBoolean("useRight", true))
            startActivity(Intent(context, MonthPlanInfoActivity::class.java).putExtras(bundle))
        }
        // The fragment is the lifecycle owner, so reloads stop once it is destroyed. The Int value
        // posted with the event is ignored.
        LiveDataBus.get().with(BusCode.ADD_MONTH_PLAN, Int::class.java).observe(this, Observer {
            page = 1
            loadData()
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 1
            loadData()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            loadData()
        }
    }

    private fun loadData() {
        getData(getUserService().diaryMonthList(diaryUserId ?: "", page), object : ObserverImpl<DiaryMonthListBean>(view!!.findViewById<SmartRefreshLayout>(R.id.refresh)) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: DiaryMonthListBean) {
                if (page == 1) {
                    logcatMonthAdapter.setNewData(resultBean.data)
                } else {
                    logcatMonthAdapter.addData(resultBean.data)
                }
                // For example, a response with currentPage 1 and lastPage 1 sets page to 2 and
                // closes load-more at once.
                page = resultBean.currentPage + 1
                if (resultBean.currentPage == resultBean.lastPage) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

}
