/*
 * Runs a withdrawal screen for the currency named by the title_tag extra. onCreate wires the
 * views, then loadData fetches the balance, description and card list through walletCash, and
 * setData fills the labels and the adapter. submit checks the amount and the chosen card, then
 * sends walletCashAdd with that card's type and id. On success it calls loadData again so the
 * shown balance refreshes. Both requests hand their Disposable to addDisposable.
 */
package com.lorleto.app.ui.me.wallet

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.bean.WalletCashBean
import com.lorleto.app.ui.me.setting.RealNameActivity
import com.lorleto.app.ui.me.wallet.adapter.TxPaymentAdapter
import com.blankj.utilcode.util.BarUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_tx.*

class TxActivity : BaseActivity() {

    private val mPaymentAdapter by lazy { TxPaymentAdapter() }

    // Read once, on first use; it is null if the caller passes no extra, and that value goes to
    // both requests unchanged.
    private val titleTag by lazy { intent.getStringExtra("title_tag") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tx)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.rl_title))

        list_payment.layoutManager = LinearLayoutManager(this)
        list_payment.adapter = mPaymentAdapter
    }

    private fun initEvent() {
        iv_back.click {
            finish()
        }

        // Only records the tapped position in selIndex, which submit later uses to pick the card.
        mPaymentAdapter.setOnItemClickListener { _, _, position ->
            mPaymentAdapter.selIndex = position
        }

        tv_submit.click {
            submit()
        }

        // Copies the displayed balance into the amount field, so withdrawing everything sends the
        // same text that walletCash returned.
        tv_all_tx.setOnClickListener {
            et_money.setText(tv_money.text)
        }
    }

    private fun loadData() {
        getData(
            getUserService().walletCash(titleTag),
            object : ObserverImpl<WalletCashBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: WalletCashBean) {
                    setData(resultBean)
                }
            }
        )
    }

    private fun setData(resultBean: WalletCashBean) {
        tv_money.text = resultBean.userMoney
        tv_money_name.text = resultBean.moneyName
        tv_des.text = resultBean.txt

        mPaymentAdapter.setNewData(resultBean.cardList)
    }

    private fun submit() {
        // A null text makes the safe call give null, and != false counts null as true, so both
        // null and blank input stop here.
        if (et_money.text?.isBlank() != false) {
            toash("请输入金额")
            return
        }

        // The selected card comes from selIndex: with no card listed (still loading, or none bound)
        // the user is asked to choose one.
        if (mPaymentAdapter.selIndex >= mPaymentAdapter.data.size) {
            toash("请选择提现方式")
            return
        }
        getData(getUserService().walletCashAdd(
            type = mPaymentAdapter.data[mPaymentAdapter.selIndex].type,
            card_id = mPaymentAdapter.data[mPaymentAdapter.selIndex].cardId,
            money = et_money.text.toString(),
            currency = titleTag), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            // The Void result is never read; reloading fetches the updated balance and card list.
            override fun onSuccess(resultBean: Void) {
                loadData()
            }

            override fun onError(e: Throwable) {
                // The super call comes first, so ObserverImpl's base error handling runs before
                // the message check.
                super.onError(e)
                // Withdrawal requires verified identity; send the user to real-name verification
                if (e.message == "未实名认证") {
                    startActivity(Intent(this@TxActivity, RealNameActivity::class.java).putExtras(Bundle()))
                }
            }
        })
    }
}
