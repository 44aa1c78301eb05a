/*
 * Shows a paged list of team members. The page field tracks the next page to request, and loadData
 * fetches it and either replaces or appends the adapter's rows. Pull-to-refresh resets page to 1,
 * while load-more reuses the current value. Tapping an item's chat or phone icon opens an SMS
 * draft or the dialer for that member's phone.
 */
package com.lorleto.app.ui.me.setting

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.TeamBean
import com.lorleto.app.ui.me.setting.adapter.TeamAdapter
import com.blankj.utilcode.util.PhoneUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_team.*

class TeamActivity : BaseTitleActivity() {
    private val teamAdapter = TeamAdapter()

    // Holds the next page to fetch. It starts at 1 and after each success becomes the server's
    // currentPage + 1, so after page 3 it is 4.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team)

        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        setTitleViewText("我的团队")
        list_team.layoutManager = LinearLayoutManager(this)
        list_team.adapter = teamAdapter
    }

    private fun initEvent() {
        refresh.setOnRefreshListener {
            page = 1
            loadData()
        }
        refresh.setOnLoadMoreListener {
            loadData()
        }
        teamAdapter.setOnItemChildClickListener { adapter, view, position ->

            if (view.id == R.id.iv_chat) {
                // Opens an SMS composer with an empty body, addressed to the phone of the member
                // at the tapped position.
                PhoneUtils.sendSms(teamAdapter.data[position].phone, "")
            }
            if (view.id == R.id.iv_phone) {
                PhoneUtils.dial(teamAdapter.data[position].phone)
            }
        }
    }

    private fun loadData() {
        getData(getUserService().team(page),
            object : ObserverImpl<BasePageBean<TeamBean>>(refresh) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: BasePageBean<TeamBean>) {
                    // The first page writes the total into the title, for example "我的团队(12)" when
                    // total is 12. It also replaces the adapter data, so a refresh drops earlier
                    // rows.
                    if (page == 1) {
                        setTitleViewText("我的团队(" +resultBean.total+")")
                        teamAdapter.setNewData(resultBean.data)
                    } else {
                        teamAdapter.addData(resultBean.data)
                    }
                    page = resultBean.currentPage + 1
                    // Once currentPage equals lastPage, load-more is marked as having no more
                    // data.
                    if (resultBean.currentPage == resultBean.lastPage) {
                        refresh.finishLoadMoreWithNoMoreData()
                    }
                }
            })
    }
}
