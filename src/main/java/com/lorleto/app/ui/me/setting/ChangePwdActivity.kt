/*
 * Lets the user change the login password by entering the old password and the new one twice, then
 * sending all three to userService.passwordChange on a submit click. The result goes to an
 * ObserverImpl whose subscription is handed to addDisposable. On success it shows a toast and
 * finishes.
 */
package com.lorleto.app.ui.me.setting

import android.os.Bundle
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.widget.XEditText
import com.smile.zqview.SmTextView
import io.reactivex.disposables.Disposable

class ChangePwdActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pwd)
        initViews()
        initEvent()
    }

    private fun initViews() {
        setTitleViewText("修改登录密码")
    }

    private fun initEvent() {
        findViewById<SmTextView>(R.id.tv_submit).click {
            submit()
        }
    }

    private fun submit() {
        // Reads the values through XEditText.trimmedString rather than the text.toString() used in
        // ChangePhoneActivity. The two new-password entries go as separate arguments and are not
        // compared here.
        userService.passwordChange(findViewById<XEditText>(R.id.et_pwd_old).trimmedString, findViewById<XEditText>(R.id.et_pwd_new).trimmedString, findViewById<XEditText>(R.id.et_pwd_new_2).trimmedString)
                .getData(object : ObserverImpl<Void>(true) {
                    override fun onSubscribeEnd(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(resultBean: Void) {
                        toash("修改完成")
                        finish()
                    }
                })
    }
}
