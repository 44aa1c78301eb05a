/*
 * Binds a phone number for a user the server already reports as registered, using only an SMS
 * code. The number arrives as the "phone" intent extra, so the activity must be started with it.
 * One button requests a code for that number. The other sends the number, the typed code and
 * UserMgr's bindId to loginbind. A successful bind posts LOGIN_SUCCESS, stores the returned token,
 * marks UserMgr as logged in and unwinds the back stack to MainActivity.
 */
package com.lorleto.app.ui.account

import android.os.Bundle
import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.TokenBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.MainActivity
import com.lorleto.app.widget.XEditText
import com.blankj.utilcode.util.ActivityUtils
import com.smile.zqview.SmTextView
import io.reactivex.disposables.Disposable

/**
 *  已注册用户绑定用户
 */
class BindPhone2Activity : BaseTitleActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone2)
        initViews()
        initEvent()
    }

    private fun initViews() {
        setTitleViewText("绑定手机号")
    }

    private fun initEvent() {

        click(findViewById<SmTextView>(R.id.tv_get_auth_code)!!) {
            sendSmsCode()
        }
        click(findViewById<SmTextView>(R.id.tv_submit)!!) {
            submit()
        }
    }

    /**发送验证码*/
    private fun sendSmsCode() {
        val userService = getUserService()
        // The !! throws if the activity was started without a "phone" extra; ChatBindActivity is
        // the screen that supplies it.
        val phone = intent.getStringExtra("phone")!!

        getData(userService.sms(phone, "bindRegister"), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("短信发送成功")
                // Runs only after the server accepts the request: a 60,000 ms countdown with 1,000
                // ms steps on the code button, so 60 ticks, with "重新获取" passed as the label text.
                ApiCommon.countDown(findViewById<SmTextView>(R.id.tv_get_auth_code)!!, 60 * 1000, 1000, "重新获取")
            }
        })
    }

    /**绑定手机号*/
    private fun submit() {
        val userService = getUserService()
        val phone = intent.getStringExtra("phone")!!
        val authCode = (findViewById<XEditText>(R.id.et_auth_code)).trimmedString
        // The entered code is not checked locally, so an empty trimmedString is sent as is. bindId
        // is read from the UserMgr singleton at this moment, so whatever it holds then is sent.
        getData(userService.loginbind("wx_app_plugins", phone, authCode, UserMgr.getInstance().bindId),
                object : ObserverImpl<TokenBean>(true) {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: TokenBean) {
                        LiveDataBus.get().with(BusCode.LOGIN_SUCCESS).postValue(0)
                        UserMgr.getInstance().token = resultBean.token
                        UserMgr.getInstance().isLogin = true
                        // With false, MainActivity itself stays open while every activity above
                        // it, including this one, is finished.
                        ActivityUtils.finishToActivity(MainActivity::class.java, false)
                    }
                })
    }
}
