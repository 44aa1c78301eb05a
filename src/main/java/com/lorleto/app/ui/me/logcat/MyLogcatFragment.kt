/*
 * Shows a paged list of log entries for diaryUserId and reloads it from the first page on every
 * resume and after every successful delete. The RecyclerView and its listeners are set up once in
 * onActivityCreated. A tap opens EditLogcatActivity with the tapped entry and the read flag. A
 * long press asks for confirmation, then deletes the entry. The page field is the shared cursor:
 * loadData requests it, onSuccess replaces the list when it is 1 and appends otherwise, then moves
 * it to the page after the one returned.
 */
package com.lorleto.app.ui.me.logcat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Nullable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.clickToActivity
import com.lorleto.app.base.startActivity
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.LogBean
import com.lorleto.app.dialog.AlertDialog
import com.lorleto.app.ui.me.adapter.LogcatAdapter
import com.lorleto.app.widget.Divider
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.smile.zqview.SmTextView
import io.reactivex.disposables.Disposable

class MyLogcatFragment : BaseListFragment() {
    /**
     * The next page to request. It is set back to 1 before each full reload and advanced only by a
     * successful response.
     */
    private var page = 1
    /**
     * Its only use here is as the "read" extra passed to EditLogcatActivity.
     */
    var read = false
    /**
     * Passed unchanged to diaryList on every request.
     */
    var diaryUserId: String = ""
    private val logcatAdapter: LogcatAdapter by lazy {
        LogcatAdapter()
    }

    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater, @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_logcat, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both steps call requireView(), which works here because onCreateView has already
        // returned the inflated layout.
        initViews()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Resetting to 1 makes onSuccess replace the adapter data rather than append to it.
        // Without it, returning from the edit screen would add the list again after the existing
        // rows.
        page = 1
        loadData()
    }

    private fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.list_logcat).addItemDecoration(
            Divider.builder()
                .height(SizeUtils.dp2px(7f))
                .build()
        )
        requireView().findViewById<RecyclerView>(R.id.list_logcat).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list_logcat).adapter = logcatAdapter
        // The empty view appears whenever the adapter's data list has no items.
        logcatAdapter.setEmptyView(emptyView())
    }

    private fun initEvent() {
        this.logcatAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                startActivity<EditLogcatActivity>("logBean" to logcatAdapter.data[position], "read" to read)
            }
        this.logcatAdapter.onItemLongClickListener =
            BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
                AlertDialog(context).setContent("是否删除该日志").setOnRightBtnClickListener(object :
                    AlertDialog.OnRightBtnClickListener {
                    override fun onClick(v: View) {
                        deleteLog(logcatAdapter.data[position].diaryId)
                    }
                }).show()
                // Returning true marks the long press as handled.
                true
            }
        requireView().findViewById<SmTextView>(R.id.tv_add).clickToActivity<EditLogcatActivity>()
    }

    /**
     * 删除日志
     */
    private fun deleteLog(diaryId: Int) {
        userService.diaryDelete(diaryId).getData(object : ObserverImpl<Void>(true) {
            override fun onSuccess(resultBean: Void) {
                toash("已删除")
                // After a delete the list is fetched again from page 1, so the removed entry drops
                // out of the replaced data.
                page = 1
                loadData()
            }

            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    /**
     * 获取日志列表
     */
    private fun loadData() {
        userService.diaryList(diaryUserId, page).getData(object :
            ObserverImpl<BasePageBean<LogBean>>(requireView().findViewById<SmartRefreshLayout>(R.id.refresh)) {
            override fun onSuccess(resultBean: BasePageBean<LogBean>) {
                if (page == 1) {
                    logcatAdapter.setNewData(resultBean.data)
                } else
                    logcatAdapter.addData(resultBean.data)
                // If the response has currentPage 2, the next request asks for page 3.
                page = (resultBean.currentPage + 1)

                // Example: with currentPage 3 and lastPage 3, page becomes 4, and the refresh
                // layout is told that no more data exists, so loading more stops.
                if (resultBean.currentPage == resultBean.lastPage) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }
            }

            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }
        })
    }

}
