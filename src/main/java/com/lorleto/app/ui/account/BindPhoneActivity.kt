/*
 * Binds a phone number for a user the server reports as unregistered, using an SMS code, a
 * password entered twice and an et_tj_code field. The number comes from the "phone" intent extra.
 * The code request uses the same "bindRegister" type as BindPhone2Activity. On submit, seven
 * values go in a fixed order to the longer loginbind overload. Success posts LOGIN_SUCCESS, stores
 * the token, flags UserMgr as logged in and returns to MainActivity.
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
 * 未注册用户绑定手机号
 */
class BindPhoneActivity : BaseTitleActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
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
        // Throws if the "phone" extra is absent. ChatBindActivity puts it in with putSerializable
        // as a String, which getStringExtra reads back.
        val phone = intent.getStringExtra("phone")!!

        getData(userService.sms(phone, "bindRegister"), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("短信发送成功")
                // The countdown starts only after a successful send: 60,000 ms in total, ticking
                // every 1,000 ms, with "重新获取" passed as the label.
                ApiCommon.countDown(findViewById<SmTextView>(R.id.tv_get_auth_code)!!, 60 * 1000, 1000, "重新获取")
            }
        })
    }

    /**绑定手机号*/
    private fun submit() {
        val userService = getUserService()
        val phone = intent.getStringExtra("phone")!!
        val authCode = (findViewById<XEditText>(R.id.et_auth_code)).trimmedString
        val pwd = (findViewById<XEditText>(R.id.et_pwd)).trimmedString
        // Both the password and its confirmation are sent, and nothing here compares them, so any
        // match check happens outside this method.
        val pwdConfirm = (findViewById<XEditText>(R.id.et_pwd_confirm)).trimmedString
        val bindId = UserMgr.getInstance().bindId
        val tjCode = (findViewById<XEditText>(R.id.et_tj_code)).trimmedString
         // The arguments are positional: the "wx_app_plugins" literal, phone, code, pwd,
         // pwdConfirm, bindId, then tjCode. Reordering the String arguments would still compile,
         // so keep this order in step with the service signature.
         getData(userService.loginbind("wx_app_plugins", phone, authCode, pwd, pwdConfirm, bindId, tjCode),
                object : ObserverImpl<TokenBean>(true) {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: TokenBean) {
                        LiveDataBus.get().with(BusCode.LOGIN_SUCCESS).postValue(0)
                        UserMgr.getInstance().token = resultBean.token
                        UserMgr.getInstance().isLogin = true
                        // With false, MainActivity is kept and every activity above it is
                        // finished, including this screen and ChatBindActivity if they sit above
                        // it.
                        ActivityUtils.finishToActivity(MainActivity::class.java, false)
                    }
                })
    }
}
