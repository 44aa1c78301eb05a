/*
 * Exchange screen that shows the amount passed as "money". On submit it sends walletExchange with
 * the "title_tag" extra, the fixed type "gold" and the typed amount. It shows a toast and closes
 * only when the call succeeds.
 */
package com.lorleto.app.ui.me.wallet

import android.os.Bundle

import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseActivity
import com.blankj.utilcode.util.BarUtils

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_zh.*

class ZhActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zh)
        initViews()
        initEvent()
    }

    private fun initViews() {
        // Adds a top margin of status-bar height so the title bar sits below the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(rl_title)
        tv_money.text = intent.getStringExtra("money")
    }

    private fun initEvent() {
        iv_back.click {
            finish()
        }
        tv_submit.click {
            submit()
        }
    }

    private fun submit() {
        // The amount is sent as raw field text with no local check. The server's reply alone
        // decides whether onSuccess runs.
        getUserService().walletExchange(intent.getStringExtra("title_tag"), "gold", et_money.text.toString())
                .getData(object : ObserverImpl<Void>(true){
                    override fun onSubscribeEnd(d: Disposable){
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: Void) {
                        toash("转换成功")
                        // Closing returns to WalletFragment, whose onResume refetches the first
                        // page of records.
                        finish()
                    }
                })
    }
}
