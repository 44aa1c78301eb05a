/*
 * Shows the user's messages as a paged list. It reloads from page 1 on each resume and appends
 * later pages on load-more. page holds the next page to request: loadData reads it, and onSuccess
 * moves it to currentPage + 1. Tapping a message opens its detail page in WebActivity and sends a
 * read request; when that succeeds, the list reloads from page 1.
 */
package com.lorleto.app.ui.me

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.MessageBean
import com.lorleto.app.ui.me.adapter.MessageAdapter
import com.lorleto.app.ui.web.WebActivity

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_messages.*

/**
 * 消息列表
 */
class MessagesActivity : BaseListActivity() {

    private val messageAdapter: MessageAdapter by lazy { MessageAdapter() }
    // The next page to request. The value 1 means the response replaces the list instead of
    // appending.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages)
        initViews()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs after onCreate, so this is the first load too; onCreate itself starts
        // none.
        page = 1
        loadData()
    }

    private fun initEvent() {
        // Load-more requests whatever page the last success stored.
        refresh.setOnLoadMoreListener { loadData() }
        messageAdapter.setOnItemClickListener { adapter, view, position ->
            WebActivity.start(this, "消息详情", ApiCommon.messageDetail(messageAdapter.data[position].id))
            // The read request runs alongside opening the detail page.
            readMessage(messageAdapter.data[position].id)
        }
    }

    private fun readMessage(id: Int) {
        getData(getUserService().messageRead(id), object : ObserverImpl<Void>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(data: Void) {
                // A reload from page 1 after a read replaces the whole list with the server's
                // updated copy.
                page = 1
                loadData()
            }
        })
    }

    private fun loadData() {
        getData(getUserService().message(page),
                object : ObserverImpl<BasePageBean<MessageBean>>(refresh) {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(data: BasePageBean<MessageBean>) {
                        // Page 1 replaces the list and later pages append, so a reload from page 1
                        // never duplicates items; it also opens load-more again for the later pages.
                        if (page == 1) {
                            messageAdapter.setNewData(data.data)
                            refresh.setNoMoreData(false)
                        } else {
                            messageAdapter.addData(data.data)
                        }
                        // With currentPage 2 and lastPage 5, the next request is page 3. With
                        // currentPage 5 and lastPage 5, load-more is closed until a page-1 reload
                        // opens it again.
                        page = data.currentPage + 1
                        if (data.currentPage == data.lastPage) {
                            refresh.finishLoadMoreWithNoMoreData()
                        }
                    }
                })
    }

    private fun initViews() {
        setTitleViewText("消息列表")
        list_message.layoutManager = LinearLayoutManager(this)
        list_message.adapter = messageAdapter
        // The empty view shows when the list has no messages.
        messageAdapter.setEmptyView(emptyView())
    }
}
