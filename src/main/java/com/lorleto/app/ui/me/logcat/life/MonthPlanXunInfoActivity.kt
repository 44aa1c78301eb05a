/*
 * Shows one diary's phase entries in a paged, refreshable list, fetched by the diaryId and tagType
 * intent extras. A shared page counter drives loadData: page 1 replaces the list and fills the
 * title and header text from the response's month entries, while later pages append. Tapping a row
 * opens EditLogcatActivity with that row and the read flag. A long press asks for confirmation,
 * deletes that row on the server, then reloads from page 1.
 */
package com.lorleto.app.ui.me.logcat.life

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.DiaryPhasesBean
import com.lorleto.app.bean.DiaryPhasesMonthBean
import com.lorleto.app.dialog.AlertDialog
import com.lorleto.app.ui.me.adapter.LogcatAdapter
import com.lorleto.app.ui.me.logcat.EditLogcatActivity
import com.lorleto.app.widget.Divider
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.disposables.Disposable
import java.io.Serializable

class MonthPlanXunInfoActivity : BaseListActivity() {

    /**
     * Grey is used for section titles and near-black for section bodies in the header that desData
     * builds.
     */
    private val colorCb = ColorUtils.getColor(R.color.color_cbcbcb)
    private val color10 = ColorUtils.getColor(R.color.color_101010)

    /**
     * If an extra is missing, these fall back to 0, an empty tag type and false, and are passed on
     * to the server or editor as they are.
     */
    private val diaryId by lazy { intent.getIntExtra("diaryId", 0) }
    private val tagType by lazy { intent.getStringExtra("tagType") ?: "" }
    private val read by lazy { intent.getBooleanExtra("read", false) }

    /**
     * The next page to request. Refresh and delete reset it to 1, and every successful load moves
     * it to the server's currentPage plus one.
     */
    private var page = 1
    val logcatAdapter by lazy { LogcatAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_month_plan_xun_info)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.list_logcat).addItemDecoration(
            Divider.builder().height(SizeUtils.dp2px(7f)).build())
        findViewById<RecyclerView>(R.id.list_logcat).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_logcat).adapter = logcatAdapter
    }

    private fun initEvent() {
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            loadData()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 1
            loadData()
        }
        logcatAdapter.setOnItemClickListener { _, _, i ->
            val pairs = arrayOf<Pair<String, Any?>>("logBean" to logcatAdapter.data[i], "read" to read)
            val bundle = Bundle()
            for (pair in pairs) {
                bundle.putSerializable(pair.first, pair.second as Serializable)
            }
            this.startActivity(Intent(this, EditLogcatActivity::class.java).putExtras(bundle))
        }
        logcatAdapter.setOnItemLongClickListener { _, _, i ->
            AlertDialog(this@MonthPlanXunInfoActivity)
                .setContent("是否删除该日志")
                .setOnRightBtnClickListener(object : AlertDialog.OnRightBtnClickListener {
                    override fun onClick(v: View) {
                        // Deletes by the row's own diaryId, not the activity's diaryId extra.
                        deleteLog(logcatAdapter.data[i].diaryId)
                    }
                })
                .show()
            // Returning true marks the long press as handled.
            true
        }
    }

    private fun loadData() {
        // The request sends the page to load: 1 on open, refresh and delete, the next one on load-more.
        getData(getUserService().diaryPhasesPage(diaryId, tagType, page), object : ObserverImpl<DiaryPhasesBean>(findViewById<SmartRefreshLayout>(R.id.refresh)) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: DiaryPhasesBean) {
                // Only the first page fills the header, from its title and month sections, and it
                // replaces the list rather than appending to it.
                if (page == 1) {
                    setTitleViewText(resultBean.title)
                    desData(resultBean.month)
                    logcatAdapter.setNewData(resultBean.data)
                } else {
                    logcatAdapter.addData(resultBean.data)
                }
                // For example, a response with currentPage 2 and lastPage 3 sets page to 3 for the
                // next load-more. When currentPage equals lastPage, load-more is closed with no
                // more data.
                page = resultBean.currentPage + 1
                if (resultBean.currentPage == resultBean.lastPage) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    /**
     * The parameter shadows the diaryId property, so the request targets the row passed in. On
     * success the list restarts at page 1, so the removed row is no longer shown.
     */
    fun deleteLog(diaryId: Int) {
        getData(getUserService().diaryDelete(diaryId), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("已删除")
                page = 1
                loadData()
            }
        })
    }

    /**
     * Expects at least four month entries. The first becomes the second title line, and the next
     * three become grey-title and dark-content pairs separated by blank lines. A shorter list
     * throws IndexOutOfBoundsException.
     */
    private fun desData(month: List<DiaryPhasesMonthBean>) {
        findViewById<TextView>(R.id.tv_title2).text = month[0].title + month[0].content
        SpanUtils.with(findViewById<TextView>(R.id.tv_des))
            .append(month[1].title).setForegroundColor(colorCb)
            .appendLine()
            .append(month[1].content).setForegroundColor(color10)
            .appendLine().appendLine()
            .append(month[2].title).setForegroundColor(colorCb)
            .appendLine()
            .append(month[2].content).setForegroundColor(color10)
            .appendLine().appendLine()
            .append(month[3].title).setForegroundColor(colorCb)
            .appendLine()
            .append(month[3].content).setForegroundColor(color10).create()
    }
}
