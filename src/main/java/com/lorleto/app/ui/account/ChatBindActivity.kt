/*
 * First step of phone binding. It asks the server, via loginBindCheck, whether the typed number is
 * registered, then opens the matching next screen with the number as the "phone" extra. A
 * registered number (isRegister == 1) leads to BindPhone2Activity, which needs only an SMS code.
 * Any other value leads to BindPhoneActivity, which also collects a password.
 */
package com.lorleto.app.ui.account

import android.content.Intent
import android.os.Bundle
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.BindCheckBean
import com.lorleto.app.widget.XEditText
import com.smile.zqview.SmTextView
import io.reactivex.disposables.Disposable

/**
 * 微信绑定
 */
class ChatBindActivity : BaseTitleActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_bind)
        setTitleViewText("绑定手机号")
        click(findViewById<SmTextView>(R.id.tv_submit)!!) {
            submit()
        }
    }

    private fun submit() {
        val userService = getUserService()
        // The trimmed number is checked, the same one forwarded below.
        val phone = (findViewById<XEditText>(R.id.et_phone)).trimmedString

        getData(userService.loginBindCheck(phone), object : ObserverImpl<BindCheckBean>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: BindCheckBean) {
                // Example: isRegister 0, or any value other than 1, opens BindPhoneActivity;
                // exactly 1 takes the else branch to BindPhone2Activity.
                if (1 != resultBean.isRegister) {
                    // The field is read again when the response arrives rather than reusing the
                    // value from submit(). This screen stays on the stack after startActivity.
                    val phone = (findViewById<XEditText>(R.id.et_phone)).trimmedString
                    val bundle = Bundle()
                    bundle.putSerializable("phone", phone)

                    startActivity(Intent(this@ChatBindActivity, BindPhoneActivity::class.java).putExtras(bundle))
                }else{
                    val phone = (findViewById<XEditText>(R.id.et_phone)).trimmedString
                    val bundle = Bundle()
                    bundle.putSerializable("phone", phone)
                    startActivity(Intent(this@ChatBindActivity, BindPhone2Activity::class.java).putExtras(bundle))
                }
            }
        })
    }
}
