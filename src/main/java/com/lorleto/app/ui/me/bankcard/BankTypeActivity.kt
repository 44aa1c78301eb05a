/*
 * Shows the supported banks as a picking list. The list is fetched once in onCreate and replaces
 * the adapter's data. Tapping an entry posts that bank object on the LiveDataBus under
 * BANK_CARD_TYPE_SEL and closes the screen, so whichever screen observes that code receives the
 * choice.
 */
package com.lorleto.app.ui.me.bankcard

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.userService
import com.lorleto.app.base.ui.BaseListActivity
import com.lorleto.app.bean.BankCardTypeBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.ui.me.bankcard.adapter.BankCardTypeAdapter
import io.reactivex.disposables.Disposable

class BankTypeActivity : BaseListActivity() {
    private val bankCardTypeAdapter: BankCardTypeAdapter by lazy {
        BankCardTypeAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_type)
        initViews()
        initEvent()
        // Loaded only here, not in onResume, so the list is fetched once per screen instance.
        loadData()
    }

    private fun initEvent() {
        bankCardTypeAdapter.setOnItemClickListener { adapter, view, i ->
            // Hand the chosen bank back to the listener on bus channel "7"
            LiveDataBus.get().with(BusCode.BANK_CARD_TYPE_SEL).postValue(bankCardTypeAdapter.data[i])
            // Finished right after posting, so the user goes back to the previous screen with the
            // choice already sent.
            this.finish()
        }
    }

    private fun initViews() {
        setTitleViewText("支持银行")
        val listBankType = findViewById<RecyclerView>(R.id.list_bank_type)
        listBankType.layoutManager = LinearLayoutManager(this)
        listBankType.adapter = bankCardTypeAdapter

        bankCardTypeAdapter.setEmptyView(emptyView())
    }

    private fun loadData() {
        getData(userService.bankList(), object : ObserverImpl<List<BankCardTypeBean>>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: List<BankCardTypeBean>) {
                // The whole list replaces the adapter data in one step, since this call has no
                // paging.
                bankCardTypeAdapter.setNewData(resultBean)
            }
        })

    }
}
