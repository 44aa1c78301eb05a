/*
 * Drives sign-in by phone and password or by WeChat, and links to the registration, password-reset
 * and privacy screens. Both sign-in routes end in the same way: a TokenBean's token goes into the
 * UserMgr singleton, isLogin becomes true, a LiveDataBus LOGIN_SUCCESS event is posted and the
 * screen closes. WeChat sign-in has two steps: the UMShareAPI callback collects the profile
 * fields, then wechatLogin posts them to the user service. If the account is not yet bound, the
 * screen opens ChatBindActivity instead of finishing.
 */
package com.lorleto.app.ui.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseActivity
import com.lorleto.app.bean.TokenBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.utils.AntiShakeUtils
import com.lorleto.app.utils.umeng.ZQUMAuthListener
import com.lorleto.app.widget.XEditText
import com.smile.zqview.SmTextView
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.disposables.Disposable

import java.util.HashMap

/**
 * 手机号密码登录，微信登录都在这
 */
class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initViews()
        initEvent()
        // Runs after the listeners are set up and deletes any WeChat authorization the share SDK
        // has stored, so the next WeChat tap goes through getPlatformInfo again.
        weChatQauthDelete()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI has to receive activity results, or the listener passed in weChatOauth may
        // never get its onComplete call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private fun initEvent() {
        val btn_register = findViewById<TextView>(R.id.btn_register)
        btn_register.setOnClickListener {
            // The register screen starts only when AntiShakeUtils.isValid accepts this view; a
            // rejected tap does nothing.
            if (AntiShakeUtils.isValid(btn_register)) {
                val intent = Intent(btn_register.context, RegisterActivity::class.java)
                btn_register.context.startActivity(intent)
            }
        }
        val btn_forget_pwd = findViewById<TextView>(R.id.btn_forget_pwd)
        btn_forget_pwd.setOnClickListener {
            if (AntiShakeUtils.isValid(btn_forget_pwd)) {
                val intent = Intent(btn_forget_pwd.context, ForgotActivity::class.java)
                btn_forget_pwd.context.startActivity(intent)
            }
        }

        val btnLogin = findViewById<SmTextView>(R.id.btn_login)
        btnLogin.click {
            login()
        }


        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.click { finish() }

        val tvWechatLogin: TextView = findViewById(R.id.tv_wechat_login)
        tvWechatLogin.click { weChatOauth() }


        val tvXieyi: TextView = findViewById(R.id.tv_xieyi)
        tvXieyi.click {
            val uri = Uri.parse("http://app.example/privacy/")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }


    }


    private fun initViews() {

    }

    /**
     * Reads the current text of both fields at tap time and sends it to the server without
     * checking it locally, so an empty phone or password still goes out.
     */
    private fun login() {
        val service = getUserService()
        val et_phone = findViewById<XEditText>(R.id.et_phone)
        val phone = et_phone.text.toString()
        val et_password = findViewById<XEditText>(R.id.et_password)
        val password = et_password.text.toString()
        // The leading 1 is passed to login as it is. Only onSuccess is handled here, so on failure
        // the screen stays open and the session is left unchanged.
        service.login(1, phone, password).getData(object : ObserverImpl<TokenBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: TokenBean) {
                // The token is stored before isLogin is set and before the bus event, so observers
                // that react to LOGIN_SUCCESS already find both values in UserMgr.
                UserMgr.getInstance().token = resultBean.token
                UserMgr.getInstance().isLogin = true
                // Posts to the "19" channel so observers of that key learn a password login
                // happened; the value 0 is just a signal.
                LiveDataBus.get().with(BusCode.LOGIN_SUCCESS).postValue(0)
                finish()
            }
        })
    }

    private fun weChatOauth() {
        // Asks the share SDK for the WeChat profile. The result arrives in onComplete after the
        // WeChat round trip, which needs the onActivityResult forwarding above.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : ZQUMAuthListener() {
            override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>?) {
                val fields = hashMapOf<String, String>()
                fields["login_type"] = "wx_app_plugins"
                // A null map ends the flow quietly. getValue throws when a key is missing, so a
                // non-null map must contain openid, unionid, profile_image_url and name.
                if (map != null) {
                    fields["openid"] = map.getValue("openid")
                    fields["unionid"] = map.getValue("unionid")
                    fields["iconurl"] = map.getValue("profile_image_url")
                    fields["nickname"] = map.getValue("name")

                    wechatLogin(fields)
                }
            }
        })
    }

    private fun weChatQauthDelete() {

        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, object : ZQUMAuthListener() {
            override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>?) {
            }
        })
    }

    private fun wechatLogin(fields: HashMap<String, String>) {
        val service = getUserService()
        // Uses the map overload of login. login_type tells this request apart from the
        // phone-and-password call above.
        service.login(fields).getData(object : ObserverImpl<TokenBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: TokenBean) {
                // Only isBind equal to 1 counts as a finished sign-in. Any other value leaves the
                // token unsaved and the user stays logged out.
                if (resultBean.isBind == 1) {
                    UserMgr.getInstance().token = resultBean.token
                    UserMgr.getInstance().isLogin = true
                    LiveDataBus.get().with(BusCode.LOGIN_SUCCESS).postValue(0)
                    finish()
                } else {
                    // Starts ChatBindActivity with an empty Bundle and does not call finish, so
                    // this screen stays underneath it.
                    this@LoginActivity.startActivity(
                            Intent(
                                    this@LoginActivity,
                                    ChatBindActivity::class.java
                            ).putExtras(Bundle())
                    )
                    // The bind id reaches the binding step only through UserMgr, since no intent
                    // extra carries it.
                    UserMgr.getInstance().bindId = resultBean.bindId
                }
            }

        })
    }
}
