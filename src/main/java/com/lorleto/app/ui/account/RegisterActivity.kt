/*
 * Handles sign-up with a phone number and SMS code. The send-code button requests a code for the
 * typed phone number. On success it shows a toast and hands the button to ApiCommon.countDown. The
 * submit button posts the five form fields to the user service and closes the screen when the call
 * succeeds.
 */
package com.lorleto.app.ui.account

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getSmsService
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.TokenBean
import com.smile.zqview.SmTextView

import io.reactivex.disposables.Disposable

/**
 * 手机号验证码注册
 */
class RegisterActivity : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initViews()
        initEvent()
    }
    private fun initViews() {
        setTitleViewText("注册")
    }

    private fun initEvent() {
        val tvSendCode = findViewById<TextView>(R.id.tv_send_code)
        tvSendCode.click {
            sendSmsCode()
        }

        val tvSubmit = findViewById<SmTextView>(R.id.tv_submit)
        tvSubmit.click {
            register()
        }


    }

    private fun sendSmsCode() {
        val service = getSmsService()
        val et_phone = findViewById<EditText>(R.id.et_phone)
        val phone = et_phone.text.toString()
        // Reads the phone number when the button is tapped. Nothing is checked locally, so an
        // empty number is still sent.
        service.register(phone).getData(object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                "短信发送成功".toash()
                // The countdown starts only after a successful send, so a failed request leaves
                // the button unchanged.
                ApiCommon.countDown(findViewById(R.id.tv_send_code), 60000, 1000, "重新获取")
            }
        })
    }

    private fun register() {
        val service = getUserService()
        val et_phone = findViewById<EditText>(R.id.et_phone)
        val phone = et_phone.text.toString()
        val et_phone_code = findViewById<EditText>(R.id.et_phone_code)
        val code = et_phone_code.text.toString()
        val et_pwd = findViewById<EditText>(R.id.et_pwd)
        val pwd = et_pwd.text.toString()
        val et_pwd_conform = findViewById<EditText>(R.id.et_pwd_conform)
        val pwd_conform = et_pwd_conform.text.toString()
        val et_invite_code = findViewById<EditText>(R.id.et_invite_code)
        val invite_code = et_invite_code.text.toString()
        // The two password fields are both sent as entered. This code never compares them, so a
        // mismatch can only be reported by the server.
        service.register(phone,code,pwd,pwd_conform,invite_code).getData(object : ObserverImpl<TokenBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            // The returned TokenBean is not stored in UserMgr. After finishing, the user is not
            // logged in and returns to whichever screen opened this one.
            override fun onSuccess(resultBean: TokenBean) {
                "注册成功".toash()
                 finish()
            }
        })
    }

}
