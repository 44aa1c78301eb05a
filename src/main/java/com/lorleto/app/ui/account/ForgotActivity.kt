/*
 * Resets a password by SMS. The user types a phone number and requests a "retrievePassword" code
 * for it, then submits the number, new password and code to passwordRetrieve. Both requests read
 * et_phone at the moment of the click, so each uses whatever number is typed then. Success shows a
 * toast and finishes the screen.
 */
package com.lorleto.app.ui.account

import android.os.Bundle
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.widget.XEditText
import com.smile.zqview.SmTextView
import io.reactivex.disposables.Disposable

/**
 * 忘记密码
 */
class ForgotActivity : BaseTitleActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_pwd)
        initViews()
        initEvent()
    }

    private fun initViews() {
        setTitleViewText("忘记密码")
    }

    private fun initEvent() {
        // The send button is looked up as a plain TextView, unlike the SmTextView submit button,
        // and countDown later receives the same view.
        click(findViewById<TextView>(R.id.tv_send_code)!!) {
            sendSmsCode()
        }
        click(findViewById<SmTextView>(R.id.tv_submit)!!) {
            submit()
        }
    }

    /**获取验证码*/
    private fun sendSmsCode() {
        val userService = getUserService()
        // The SMS request uses the trimmed number, as submit() does.
        val phone = (findViewById<XEditText>(R.id.et_phone)).trimmedString

        getData(userService.sms(phone, "retrievePassword"), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("短信发送成功")
                // Runs only after the server accepts the request: a 60,000 ms countdown in 1,000
                // ms steps on the send button, with "重新获取" passed as the label.
                ApiCommon.countDown(findViewById<TextView>(R.id.tv_send_code)!!, 60 * 1000, 1000, "重新获取")
            }
        })
    }

    /**修改密码*/
    private fun submit() {
        val userService = getUserService()
        val phone = (findViewById<XEditText>(R.id.et_phone)).trimmedString
        val pwd = (findViewById<XEditText>(R.id.et_pwd)).trimmedString
        val phoneCode = (findViewById<XEditText>(R.id.et_phone_code)).trimmedString
        // Only one password field is read, so this screen has no confirmation step. All three
        // values go to the server without local checks.
        getData(userService.passwordRetrieve(phone, pwd, phoneCode), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("密码修改成功")
                // finish() runs only on success, so after a failed request the screen stays open
                // with the entered values.
                finish()
            }
        })
    }
}
