/*
 * Shows one wallet's balance and a paged list of its records, with withdraw, top-up and exchange
 * buttons that first pass a user check. The WalletBean under the "data" argument fills the header
 * and supplies titleTag. titleTag keys both the record request and the extra handed to each opened
 * screen. loadData runs with page reset to 1 on every resume and pull-to-refresh, and with the
 * stored page on load-more. Replies replace the list on page 1 and append to it otherwise.
 */
package com.lorleto.app.ui.me.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.ui.BaseListFragment
import com.lorleto.app.bean.CheckUserBean
import com.lorleto.app.bean.WalletBean
import com.lorleto.app.bean.WalletInfoBean
import com.lorleto.app.ui.me.adapter.WalletDetailAdapter
import com.lorleto.app.ui.me.bankcard.EditBankCardActivity
import com.lorleto.app.ui.me.setting.RealNameActivity

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_wallet.*

class WalletFragment : BaseListFragment() {

    // Next page to request. It is reset to 1 on resume and refresh, and set from the server's
    // currentPage after each successful load.
    private var page = 1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Resetting here means that returning from any screen this fragment opened refetches the
        // first page.
        page = 1
        loadData()
    }

    private lateinit var walletBean: WalletBean

    private fun initViews() {
        if (arguments != null) {
            // Precondition: arguments hold a WalletBean under "data". The cast throws on any other
            // value.
            walletBean = requireArguments().getSerializable("data") as WalletBean
            tv_detail_title.text = walletBean.title + "明细"
            // Withdraw and exchange appear only when their flag is exactly the string "1". The
            // top-up button keeps its layout visibility.
            tv_tx.visibility = if (walletBean.isCash == "1") View.VISIBLE else View.GONE
            tv_zh.visibility = if (walletBean.isExchange == "1") View.VISIBLE else View.GONE
            tv_money.text = walletBean.money
            // When arguments are absent, titleTag stays null and loadData sends no request.
            titleTag = walletBean.titleTag
        }

        list_details.layoutManager = LinearLayoutManager(context)
        list_details.adapter = walletDetailAdapter
        walletDetailAdapter.setEmptyView(emptyView())
    }

    private var titleTag: String? = null

    private fun initEvent() {
        tv_tx.click {
            checkUserInfo {
                startActivity<TxActivity>("title_tag" to  titleTag!!)
            }
        }
        tv_cz.click {
            checkUserInfo {
                startActivity<CzActivity>("title_tag" to  titleTag!!)
            }
        }
        tv_zh.click {
            checkUserInfo {
                startActivity<ZhActivity>("title_tag" to  titleTag!!, "money" to tv_money.text.toString())
            }
        }

        refresh.setOnRefreshListener {
            page = 1
            loadData()
        }
        refresh.setOnLoadMoreListener {
            loadData()
        }
    }

    // Asks userCheck about this wallet and tests the flags in a fixed order. isBindIdcard 1 opens
    // RealNameActivity; otherwise isBindCard 1 opens EditBankCardActivity; otherwise isBindWeixin
    // 1 shows a toast. Only when none of them is 1 does callback run. A reply with all three set
    // to 1 therefore just opens RealNameActivity.
    private fun checkUserInfo(callback: () -> Unit) {
        getUserService().userCheck(walletBean.titleTag)
                .getData(object : ObserverImpl<CheckUserBean>(true){
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: CheckUserBean) {
                        if (resultBean.isBindIdcard == 1) {
                            startActivity<RealNameActivity>()
                        } else if (resultBean.isBindCard == 1) {
                            startActivity<EditBankCardActivity>()
                        } else if (resultBean.isBindWeixin == 1) {
                            toash("请将微信和账号绑定")
                        } else {
                            callback()
                        }
                    }
                })

    }

    private fun loadData() {
        if (titleTag != null) {
            getUserService().walletRecord(titleTag!!, page)
                    .getData(object : ObserverImpl<BasePageBean<WalletInfoBean>>(refresh) {
                        override fun onSubscribeEnd(d: Disposable){
                            addDisposable(d)
                        }

                        override fun onSuccess(resultBean: BasePageBean<WalletInfoBean>) {
                            if (page == 1) {
                                walletDetailAdapter.setNewData(resultBean.data)
                            } else {
                                walletDetailAdapter.addData(resultBean.data)
                            }
                            // The next page follows the server's reported page rather than the
                            // local counter. A reply with currentPage 2 makes the next load-more
                            // ask for page 3.
                            page = resultBean.currentPage + 1
                            // Reaching lastPage switches load-more into its no-more-data state.
                            if (resultBean.currentPage == resultBean.lastPage) {
                                refresh.finishLoadMoreWithNoMoreData()
                            }
                        }
                    })
        }
    }

    // Created with the fragment, so it exists before initViews attaches it and sets its empty
    // view.
    private val walletDetailAdapter = WalletDetailAdapter()
}
