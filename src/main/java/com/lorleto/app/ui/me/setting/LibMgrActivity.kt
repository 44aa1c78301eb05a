/*
 * Shows a paged warehouse log list with summary figures above it, loaded from
 * userService.warehouse(page). The page field carries state between requests: each success sets it
 * to the server's currentPage plus one, pull-to-refresh resets it to 1, and load-more reuses its
 * current value. A response for page 1 replaces the list and rewrites the header figures, while
 * later pages are appended.
 */
package com.lorleto.app.ui.me.setting

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.userService
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.bean.WarehousePageBean
import com.lorleto.app.ui.me.setting.adapter.LibMgrLogAdapter
import com.lorleto.app.widget.Divider
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_lib_mgr.*

class LibMgrActivity : BaseActivity() {
    private var page: Int = 1

    private val libMgrLogAdapter = LibMgrLogAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_mgr)
        initViews()
        initEvent()
        loadData()
    }

    private fun initEvent() {
        iv_back.setOnClickListener { finish() }
        refresh.setOnRefreshListener {
            // Resetting before loadData makes the response take the replace-and-rewrite-header
            // branch.
            this.page = 1
            loadData()
        }
        refresh.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun initViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(rl_title)
        list_log.addItemDecoration(Divider.builder().height(SizeUtils.dp2px(1f)).build())
        list_log.layoutManager = LinearLayoutManager(this)
        list_log.adapter = libMgrLogAdapter
    }

    private fun loadData() {
        getData(userService.warehouse(page), object : ObserverImpl<WarehousePageBean>(refresh) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: WarehousePageBean) {
                // The header figures are rewritten only on the first page.
                if (page == 1) {
                    tv_order_num.text = resultBean.orderNum.toString()
                    tv_order_num_name.text = resultBean.orderNumName
                    tv_order_total.text = resultBean.orderTotalName + ":" + resultBean.orderTotal.toString()
                    tv_process.text = resultBean.progressName + ":" + resultBean.progress.toString() + resultBean.progressUnit
                    libMgrLogAdapter.setNewData(resultBean.data)
                } else {
                    libMgrLogAdapter.addData(resultBean.data)
                }
                // For example, a response with currentPage 2 sets page to 3, so the next load-more
                // asks for page 3. A failed request leaves page unchanged, so a retry asks for the
                // same page again.
                page = resultBean.currentPage + 1
                // Once the server reports the last page, load-more is closed off for the list.
                if (resultBean.currentPage == resultBean.lastPage) {
                    refresh.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }
}
