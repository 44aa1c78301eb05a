/*
 * Shows the signed-in user's current phone number from UserMgr and changes it in two steps:
 * request an SMS code for the new number, then submit the new number, password and code. Both
 * steps read the input fields at click time and call userService through getData with an
 * ObserverImpl. Each subscription is handed to addDisposable. The activity finishes once the
 * change succeeds.
 */
package com.lorleto.app.ui.me.setting

import android.os.Bundle
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.widget.XEditText
import com.smile.zqview.SmTextView
import io.reactivex.disposables.Disposable

class ChangePhoneActivity : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone)
        initViews()
        initEvent()
    }

    private fun initViews() {
        setTitleViewText("更换手机号")
        // The old-number label is filled once here from UserMgr; a successful change finishes the
        // activity rather than updating this label.
        findViewById<TextView>(R.id.tv_phone_old).text = UserMgr.getInstance().userInfo.phone
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.tv_send_code).click {
            sendSmsCode()
        }
        findViewById<SmTextView>(R.id.tv_submit).click {
            submit()
        }
    }

    /**
     * Sends the new-number field's raw text with the type "changePhone", without any local check.
     * The countdown on the send button (60 * 1000 = 60000 and 1000) starts only in onSuccess, so
     * this class starts no countdown when the request fails.
     */
    private fun sendSmsCode() {
        userService
                .sms(findViewById<XEditText>(R.id.et_phone_new).text.toString(), "changePhone")
                .getData(object : ObserverImpl<Void>(true) {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: Void) {
                        toash("短信发送成功")
                        ApiCommon.countDown(findViewById<TextView>(R.id.tv_send_code), 60 * 1000L, 1000L, "重新获取")
                    }
                })
    }

    /**
     * Reads the new number, password and SMS code as typed, with no local validation, and closes
     * the screen only after the server reports success.
     */
    private fun submit() {
        userService
                .userChangePhone(findViewById<XEditText>(R.id.et_phone_new).text.toString(), findViewById<XEditText>(R.id.et_pwd).text.toString(), findViewById<XEditText>(R.id.et_phone_code).text.toString())
                .getData(object : ObserverImpl<Void>(true) {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: Void) {
                        toash("修改成功")
                        finish()
                    }
                })
    }
}
