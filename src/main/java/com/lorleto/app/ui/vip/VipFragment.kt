/*
 * Fetches the user's VIP data, fills the title, text, rights grid and chosen payment, and lets the
 * user change payment through a list dialog. Pressing upgrade sends userVipBean.jumpId and the
 * chosen payment code to one of two upgrade calls. The Alipay call returns an order string that is
 * paid in place; the WeChat call returns data for a WeChat payment whose result comes back over
 * LiveDataBus. Both success routes meet in upgradeSuccess, which reloads the page data and lets
 * the host react.
 */
package com.lorleto.app.ui.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorleto.app.R
import com.lorleto.app.alipay.AlipayRxUtils
import com.lorleto.app.alipay.PayResult
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.bean.BaseBean
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseFragment
import com.lorleto.app.bean.PaymentBean
import com.lorleto.app.bean.UserVipBean
import com.lorleto.app.bean.WechatPayBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.PayMgr
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.vip.adapter.VipGoodsAdapter
import com.lorleto.app.ui.vip.adapter.VipQyAdapter
import com.lorleto.app.ui.vip.dialog.VipBuyDialog
import com.tencent.mm.opensdk.modelbase.BaseResp
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_vip.*

/**
 * VIP page: tab 1 of MainActivity and the body of VipIntroduceActivity. Shows the VIP info and
 * rights, opens VipBuyDialog from the upgrade package row, and pays the upgrade by WeChat or
 * Alipay.
 */
class VipFragment : BaseFragment() {
    /**
     * Set by VipIntroduceActivity; called after a paid upgrade so that host closes.
     */
    var callFinish: (() -> Unit)? = null

    private val vipQyAdapter = VipQyAdapter()
    private val vipGoodsAdapter = VipGoodsAdapter()
    // Assigned only in loadData's onSuccess. selPayment checks isInitialized, and the upgrade
    // calls read it only once paymentBean is non-null, which first happens after this field is
    // set.
    private lateinit var userVipBean: UserVipBean
    // Null until a load finds a payment with isSelected == 1 or the user picks one; while null,
    // tv_upgrade does nothing.
    private var paymentBean: PaymentBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vip, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Adapters, click handlers and the WeChat result observer are in place before any load
        // starts.
        initViews()
        initEvent()
        // Loads for a logged-in user, and again on each login signal "19", as BaikeFragment does.
        LiveDataBus.get().with(BusCode.LOGIN_SUCCESS, Int::class.java).observe(this, Observer { loadData() })
        // A logged-out user keeps the empty views until the login signal arrives.
        if (UserMgr.getInstance().isLogin) {
            loadData()
        }
    }

    private fun initViews() {
        list_qy.layoutManager = GridLayoutManager(context, 4)
        list_qy.adapter = vipQyAdapter
        // One row: the upgrade package that VipBuyDialog leads to.
        vipGoodsAdapter.addData(BaseBean())
        list_goods.layoutManager = LinearLayoutManager(context)
        list_goods.adapter = vipGoodsAdapter
    }

    private fun initEvent() {
        // Any row opens the dialog; the row itself carries no data to read.
        vipGoodsAdapter.setOnItemClickListener { _, _, _ ->
            VipBuyDialog(requireContext()).show()
        }
        click(tv_payment) {
            selPayment()
        }
        click(tv_upgrade) {
            paymentBean?.let {
                // Only the code "zfb" takes the Alipay route; every other code, unknown ones
                // included, takes WeChat.
                if (it.code == "zfb") {
                    upgradeAli(it.code)
                } else {
                    upgradeWx(it.code)
                }
            }
        }
        // WeChat pay result for upgrades started with pay source "14"
        LiveDataBus.get().with(BusCode.WECHAT_PAY_RESULT_VIP_UPGRADE, BaseResp::class.java)
            .observe(this, Observer {
                // Any other errCode is ignored without a message.
                if (it.errCode == 0) {
                    upgradeSuccess()
                }
            })
    }

    private fun loadData() {
        getData(userService.userVip(), object : ObserverImpl<UserVipBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                // The subscription goes to addDisposable, as in both upgrade calls.
                addDisposable(d)
            }

            override fun onSuccess(resultBean: UserVipBean) {
                userVipBean = resultBean
                tv_title.text = resultBean.title
                tv_txt.text = resultBean.txt
                // One grid cell per entry in vip, so the cell count follows the server's list.
                vipQyAdapter.setNewData(resultBean.vip.map { BaseBean() })
                // If several payments have isSelected == 1 the last one wins; if none has, the
                // earlier choice is kept.
                resultBean.payment.forEach {
                    if (it.isSelected == 1) {
                        paymentBean = it
                        tv_payment.text = it.name
                    }
                }
            }
        })
    }

    private fun selPayment() {
        // Before the first successful load there is nothing to list, so the tap is ignored.
        if (!::userVipBean.isInitialized) return
        // Labels keep payment order, so the dialog's which index picks the same entry.
        val names = Array<CharSequence>(userVipBean.payment.size) { userVipBean.payment[it].name }
        AlertDialog.Builder(requireContext())
            .setTitle("选择支付方式")
            .setItems(names) { _, which ->
                paymentBean = userVipBean.payment[which]
                tv_payment.text = userVipBean.payment[which].name
            }
            .create().show()
    }

    private fun upgradeWx(payCode: String) {
        getData(userService.userUpgrade(userVipBean.jumpId, payCode), object : ObserverImpl<WechatPayBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: WechatPayBean) {
                // payFrom is set to the bus code that initEvent observes, before the payment
                // starts.
                PayMgr.instance.payFrom = BusCode.WECHAT_PAY_RESULT_VIP_UPGRADE
                PayMgr.instance.toWeChatPay(resultBean)
            }
        })
    }

    private fun upgradeAli(payCode: String) {
        getData(userService.userUpgradeAli(userVipBean.jumpId, payCode), object : ObserverImpl<String>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: String) {
                // The server's order string goes to the Alipay SDK from this fragment's activity.
                AlipayRxUtils.pay(requireActivity(), resultBean)
                    .subscribe(object : AlipayRxUtils.AlipaySubscribe() {
                        override fun onNext(payResult: PayResult) {
                            super.onNext(payResult)
                            // Only resultStatus "9000" leads to upgradeSuccess; every other status
                            // ends silently.
                            if (payResult.resultStatus == "9000") upgradeSuccess()
                        }
                    })
            }
        })
    }

    private fun upgradeSuccess() {
        toash("升级成功")
        loadData()
        // Runs after the reload has started; where callFinish is null nothing closes.
        callFinish?.invoke()
    }
}
