/*
 * Drives the screen for changing the user's referrer (推荐人). On creation it loads the relation
 * data. Only when the returned amount is above zero does it show the fee rows and preselect a
 * payment method, which the user can change in a dialog. Submit routes by the chosen payment code:
 * "zfb" fetches an order string and runs Alipay, "wx" fetches WeChat parameters and hands them to
 * PayMgr tagged "13", and any other code posts the form directly. WeChat results arrive later on
 * LiveDataBus channel "13", and every request's Disposable goes to addDisposable.
 */
package com.lorleto.app.ui.me.info

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.lorleto.app.R
import com.lorleto.app.alipay.AlipayRxUtils
import com.lorleto.app.alipay.PayResult
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.PaymentBean
import com.lorleto.app.bean.UserRelationEditBean
import com.lorleto.app.bean.WechatPayBean
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.PayMgr
import com.lorleto.app.mgr.UserMgr
import com.tencent.mm.opensdk.modelbase.BaseResp

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_change_invite.*

/**
 * 修改邀请人
 */
class ChangeInviteActivity : BaseTitleActivity() {

    // Assigned only in loadData's success callback; selPayment and setViewData read it and need it
    // set first.
    private lateinit var mRelationEditBean: UserRelationEditBean

    // Stays null until setViewData preselects an entry or the user picks one in selPayment.
    private var paymentBean: PaymentBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_invite)
        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        setTitleViewText("修改推荐人")

    }

    private fun initEvent() {
        click(ll_money2) {
            selPayment()
        }
        click(tv_send_code) {
            sendSmsCode()
        }
        click(tv_submit) {
            // While no method is chosen, the tap does nothing, e.g. when the amount was zero and
            // nothing was preselected.
            paymentBean?.let {
                if (it.code == "zfb") {
                    submitZfb()
                } else if (it.code == "wx") {
                    submitWx()
                } else {
                    submit()
                }
            }
        }

        // WeChat pay result for payments started with pay source "13"
        LiveDataBus.get().with("13", BaseResp::class.java)
            .observe(this, object : Observer<BaseResp> {
                // Only errCode 0 toasts and closes the screen; any other code leaves it open with
                // no message, and the observer is bound to this activity's lifecycle.
                override fun onChanged(baseResp: BaseResp) {
                    if (baseResp.errCode == 0) {
                        toash("提交成功")
                        finish()
                    }
                }
            })
    }

    private fun selPayment() {
        // Labels are built in the same order as payment, so the dialog's index `which` picks the
        // matching entry.
        val ss = Array<CharSequence>(mRelationEditBean.payment.size) { "" }
        mRelationEditBean.payment.forEachIndexed { i, paymentBean ->
            ss[i] = paymentBean.name
        }
        AlertDialog.Builder(this)
            .setTitle("选择支付方式")
            .setItems(ss) { dialog, which ->
                paymentBean = mRelationEditBean.payment[which]
                tv_payment.text = mRelationEditBean.payment[which].name
            }
            .create().show()
    }

    private fun sendSmsCode() {
        val api = getUserService()
        // The code goes to the stored phone of the current user with the scene "changeSuperior".
        getData(api.sms(UserMgr.instance.userInfo.phone, "changeSuperior"),
            object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: Void) {
                    toash("短信发送成功")
                    // Starts a 60000 ms countdown on tv_send_code ticking every 1000 ms, i.e. 60
                    // steps.
                    ApiCommon.countDown(tv_send_code, 60000, 1000, "重新获取")
                }
            })
    }

    private fun submitZfb() {
        val api = getUserService()
        // The arguments are the SMS code, the referrer code, the phone, the payment code and
        // "app", in the same order as submitWx and submit use.
        getData(api.userRelationEditAlipay(
            et_phone_code.text.toString(),
            et_tj_code.text.toString(),
            et_phone.text.toString(),
            paymentBean!!.code,
            "app"
        ),
            object : ObserverImpl<String>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(payInfo: String) {
                    // The returned string is passed unchanged to Alipay, and each onNext result
                    // delegates to the base subscriber before toasting and closing.
                    AlipayRxUtils.pay(this@ChangeInviteActivity, payInfo)
                        .subscribe(object : AlipayRxUtils.AlipaySubscribe() {
                            override fun onNext(payResult: PayResult) {
                                super.onNext(payResult)
                                toash("提交成功")
                                finish()
                            }
                        })
                }

            })
    }

    private fun submitWx() {
        val api = getUserService()
        getData(api.userRelationEditWechat(
            et_phone_code.text.toString(),
            et_tj_code.text.toString(),
            et_phone.text.toString(),
            paymentBean!!.code,
            "app"
        ), object : ObserverImpl<WechatPayBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: WechatPayBean) {
                // Set to "13" before starting payment, the same key the initEvent observer listens
                // on.
                PayMgr.instance.payFrom = "13"
                PayMgr.instance.toWeChatPay(resultBean)
            }
        })
    }

    private fun submit() {
        val api = getUserService()
        getData(api.userRelationEdit(et_phone_code.text.toString(),
            et_tj_code.text.toString(),
            et_phone.text.toString(),
            paymentBean!!.code,
            "app"),
            object : ObserverImpl<String>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                // Direct path for codes other than "zfb" and "wx"; the server reply is not read.
                override fun onSuccess(resultBean: String) {
                    toash("申请提交成功")
                    finish()
                }
            })
    }

    private fun loadData() {
        val api = getUserService()
        getData(api.userRelation(), object : ObserverImpl<UserRelationEditBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: UserRelationEditBean) {
                mRelationEditBean = resultBean
                setViewData()
            }
        })
    }

    private fun setViewData() {
        // moeny is parsed as a double, so "0.00" gives 0.0 and leaves the rows as the layout sets
        // them, while "5" shows them; a non-numeric string would throw.
        if (mRelationEditBean.moeny.toDouble() > 0) {
            ll_money1.visibility = View.VISIBLE
            ll_money2.visibility = View.VISIBLE
            tv_money.text = mRelationEditBean.moeny
            // If several entries have isSelected 1, the last one wins both the field and the
            // label.
            mRelationEditBean.payment.forEach { paymentBean ->
                if (paymentBean.isSelected == 1) {
                    this.paymentBean = paymentBean
                    tv_payment.text = paymentBean.name
                }
            }
        }
    }

}
