/*
 * Shows a paged list of AssembleBean entries fetched by userService.tuanOrder for the status
 * passed in the fragment's arguments, with pull-to-refresh and load-more. The page field is the
 * shared state: refresh resets it to 1, and each success sets it to the page after the one
 * received. onSuccess uses page == 1 to decide whether to replace or append the list. A
 * long-running CountDownTimer redraws the list each second until onDestroy cancels it.
 */
package com.lorleto.app.ui.me.assemble

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.userService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.AssembleBean
import com.lorleto.app.ui.me.adapter.AssembleMgrAdapter
import com.lorleto.app.ui.me.order.OrderInfoActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_assemble.*

/**
 * 我的拼团
 * */
class AssembleFragment : BaseListFragment() {
    // Next page to request; while it is 1, the next result replaces the list instead of being
    // appended.
    private var page = 1
    private val assembleMgrAdapter by lazy {
        AssembleMgrAdapter()
    }
    // Read once on first use; arguments must be set or the !! throws, and a missing key yields 0.
    private val status by lazy { arguments!!.getInt("status", 0) }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_assemble, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
        // 365 * 24 * 60 * 60 = 31,536,000 seconds, so the timer effectively ticks until onDestroy
        // cancels it.
        countDown(365 * 24 * 60 * 60)
        loadData()
    }

    private fun initViews() {
        list_assemble.layoutManager = LinearLayoutManager(context)
        list_assemble.adapter = assembleMgrAdapter
        assembleMgrAdapter.setEmptyView(emptyView())
    }

    private fun initEvent() {
        refresh.setOnRefreshListener {
            // Resetting to 1 before loading makes onSuccess replace the adapter data rather than
            // append to it.
            page = 1
            loadData()
        }
        refresh.setOnLoadMoreListener {
            // Uses page as left by the last success, so this requests the following page.
            loadData()
        }
        assembleMgrAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = bundleOf("orderSn" to assembleMgrAdapter.data[position].orderSn)
            startActivity(Intent(context, OrderInfoActivity::class.java).putExtras(bundle))
        }
    }

    private fun loadData() {
        // Status 0 is sent as an empty string and any other status as its number; refresh is
        // handed to the observer together with the result.
        getData(userService.tuanOrder(if (status == 0) "" else status.toString(), page), object : ObserverImpl<BasePageBean<AssembleBean>>(refresh) {
            override fun onSubscribeEnd(d: Disposable) {
                // Registers the subscription with the base fragment's addDisposable.
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BasePageBean<AssembleBean>) {
                if (page == 1) {
                    assembleMgrAdapter.setNewData(resultBean.data)
                } else {
                    assembleMgrAdapter.addData(resultBean.data)
                }
                // For example, receiving currentPage 2 sets page to 3 for the next load-more.
                page = resultBean.currentPage + 1
                // Once the last page has arrived, further load-more is shut off.
                if (resultBean.currentPage == resultBean.lastPage) {
                    refresh.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    private var mCountDownTimer: CountDownTimer? = null

    // Redraws the list every second so the remaining times shown in the items stay current
    private fun countDown(time: Long) {
        // Cancelling any earlier timer first keeps two timers from running if countDown is called
        // again.
        mCountDownTimer?.cancel()
        // time is in seconds, so it is multiplied by 1000 to get milliseconds, with a tick every
        // 1000 ms.
        mCountDownTimer = object : CountDownTimer(time * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                assembleMgrAdapter.notifyDataSetChanged()
            }

            override fun onFinish() {
            }
        }
        mCountDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so the adapter is no longer notified after the fragment is destroyed.
        mCountDownTimer?.cancel()
    }
}
