/*
 * Sets the payment password. The user asks for an SMS code for the phone number prefilled from
 * UserMgr, then submits the phone, the code and the password typed twice to
 * userService.passwordPay, and the screen closes on success. The two steps are independent: submit
 * does not check that a code was requested.
 */
package com.lorleto.app.ui.me.setting

import android.os.Bundle
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.getData
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.utils.TextViewUtils

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_pay_pwd.*

class PayPwdActivity : BaseTitleActivity() {
    private var isSetPwd: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_pwd)
        initViews()
        initEvent()
    }

    private fun initViews() {
        setTitleViewText("设置支付密码")
        et_phone.text = UserMgr.instance.userInfo.phone
    }

    private fun initEvent() {
        tv_send_code.click { sendSmsCode() }
        tv_submit.click { submit() }
    }

    private fun submit() {
        val fields = arrayOf<TextView>(et_phone, et_phone_code, et_pwd, et_pwd_conform)
        // Returns early when TextViewUtils.isEmptyWithToash reports an empty field among the four.
        if (TextViewUtils.isEmptyWithToash(*fields)) {
            return
        }
        val phone = et_phone.text.toString()
        val pwd = et_pwd.text.toString()
        val pwdConform = et_pwd_conform.text.toString()
        val code = et_phone_code.text.toString()
        // Both password entries are sent, and this activity does not compare them itself.
        getData(userService.passwordPay(phone, pwd, pwdConform, code), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("密码设置成功")
                finish()
            }
        })
    }

    private fun sendSmsCode() {
        // Sends whatever is in et_phone with the PayPassword type, without an emptiness check.
        getData(userService.sms(et_phone.text.toString(), "PayPassword"), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("短信发送成功")
                // Starts a countdown on the send button with a 60,000 ms total and a 1,000 ms
                // step, passing 重新获取 as its text.
                ApiCommon.countDown(tv_send_code, 60 * 1000L, 1000L, "重新获取")
            }
        })
    }
}
