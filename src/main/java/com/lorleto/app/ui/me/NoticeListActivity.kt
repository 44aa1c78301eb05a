/*
 * Shows notices fetched in a single unpaged request. Load-more is disabled, and the list loads
 * only once, in onCreate. Tapping a notice opens its bodyUrl in WebActivity only when its type is
 * 1; taps on any other type do nothing.
 */
package com.lorleto.app.ui.me

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.NoticeBean
import com.lorleto.app.ui.me.adapter.NoticeAdapter
import com.lorleto.app.ui.web.WebActivity

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_messages.*

/**
 * 通知列表
 */
class NoticeListActivity : BaseListActivity() {

    private val noticeAdapter: NoticeAdapter by lazy { NoticeAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This screen reuses the messages layout, so list_message and refresh are the same views
        // that screen uses.
        setContentView(R.layout.activity_messages)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        setTitleViewText("公告")
        list_message.layoutManager = LinearLayoutManager(this)
        list_message.adapter = noticeAdapter
        noticeAdapter.setEmptyView(emptyView())
        // One request returns all notices, so load-more is turned off.
        refresh.setEnableLoadMore(false)
    }

    private fun initEvent(){
        noticeAdapter.setOnItemClickListener { adapter, view, position ->
            if (noticeAdapter.data[position].type==1){
                WebActivity.start(this,"公告详情",noticeAdapter.data[position].bodyUrl)
            }
        }
    }

    private fun loadData() {
        getData(getUserService().notice(), object : ObserverImpl<List<NoticeBean>>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(data: List<NoticeBean>) {
                // setNewData replaces the list with the whole response.
                noticeAdapter.setNewData(data)
            }
        })
    }
}
