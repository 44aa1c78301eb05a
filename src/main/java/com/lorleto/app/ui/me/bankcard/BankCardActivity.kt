/*
 * Lists the user's bank cards page by page in a pull-to-refresh list, with an add button and a
 * delete action on each item. The page field drives loadData: at 1 the adapter's data is replaced,
 * above 1 the reply is appended, and each reply sets it to the next page. onResume,
 * pull-to-refresh and a successful delete all reset it to 1, so returning from the edit screen
 * reloads the list from the start.
 */
package com.lorleto.app.ui.me.bankcard

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.userService
import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.BankCardBean
import com.lorleto.app.dialog.AlertDialog
import com.lorleto.app.ui.me.bankcard.adapter.BankCardAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.smile.zqview.SmTextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class BankCardActivity : BaseListActivity() {
    private val bankCardAdapter: BankCardAdapter by lazy {
        BankCardAdapter()
    }

    private var page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card)
        initViews()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        page = 1
        loadData()
    }

    private fun initViews() {
        setTitleViewText("银行卡管理")

        val listCard = findViewById<RecyclerView>(R.id.list_card)
        listCard.layoutManager = LinearLayoutManager(this)
        listCard.adapter = bankCardAdapter

        // The empty view appears while the adapter holds no cards, for example before the first
        // reply or after the last card is deleted.
        bankCardAdapter.setEmptyView(emptyView())
    }

    private fun initEvent() {
        findViewById<SmTextView>(R.id.tv_add).click {
            startActivity(Intent(this, EditBankCardActivity::class.java).putExtras(Bundle()))
        }

        // Load-more reuses the page already advanced by the last reply, so no increment happens
        // here.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            loadData()
        }

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 1
            loadData()
        }

        bankCardAdapter.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.tv_submit) {
                AlertDialog(this).setContent("是否删除").setOnRightBtnClickListener(object : AlertDialog.OnRightBtnClickListener {
                    override fun onClick(v: View) {
                        // Uses the position from the click to read the card id once the user
                        // confirms in the dialog.
                        deleteCard(bankCardAdapter.data[i].cardId)
                    }

                }).show()

            }
        }


    }

    internal fun deleteCard(cardId: Int) {
        getData(userService.cardDelete(cardId), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("已删除")
                // Reset so the reload starts again from page 1 and replaces the list instead of
                // appending to it.
                page = 1
                loadData()
            }
        })
    }

    private fun loadData() {
        getData(userService.cardList(page), object : ObserverImpl<BasePageBean<BankCardBean>>(findViewById<SmartRefreshLayout>(R.id.refresh)) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BasePageBean<BankCardBean>) {
                if (page == 1) {
                    bankCardAdapter.setNewData(resultBean.data)
                } else {
                    bankCardAdapter.addData(resultBean.data)
                }
                // Example: a reply with currentPage 2 sets page to 3 for the next load-more.
                page = resultBean.currentPage + 1

                // When the reply is the last page, load-more is shut off with a no-more-data
                // state.
                if (resultBean.currentPage == resultBean.lastPage) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }
            }
        })
    }
}
