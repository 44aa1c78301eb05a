/*
 * Runs the real-name verification screen. On creation it fetches the user's stored phone, name and
 * ID number into the form, and it locks the form when the record is already certified. The user
 * requests an SMS code for the entered phone, then submits the name, ID number and code.
 * Submission is checked locally before any request is sent. Each request's Disposable goes to
 * addDisposable, and each success path confirms with a toast.
 */
package com.lorleto.app.ui.me.setting

import android.os.Bundle
import android.view.View
import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.RealNameBean
import com.lorleto.app.utils.TextViewUtils
import com.blankj.utilcode.util.RegexUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_real_name.*

class RealNameActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name)

        initViews()
        initEvent()
        loadData()
    }

    private fun initViews() {
        setTitleViewText("实名认证")
    }

    private fun initEvent() {
        tv_send_code.click {
            sendSmsCode()
        }
        tv_submit.click {
            submit()
        }
    }

    private fun loadData() {
        getData(
            getUserService().realRead(),
            object : ObserverImpl<RealNameBean>() {

                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: RealNameBean) {
                    et_phone.setText(resultBean.phone)
                    et_real_name.setText(resultBean.name)
                    et_id_card.setText(resultBean.idcard)
                    // Only isCertification equal to 1 hides the bottom section and disables the
                    // name and ID fields. Any other value leaves them editable. The phone field
                    // stays enabled in both cases.
                    if (1 == resultBean.isCertification) {
                        ll_realname_bottom.visibility = View.GONE
                        et_real_name.isEnabled = false
                        et_id_card.isEnabled = false
                    }


                }
            })
    }


    private fun submit() {  //完成实名认证
        // All four fields, the SMS code included, must be non-empty before the ID format is
        // checked.
        if (TextViewUtils.isEmptyWithToash(
                et_real_name,
                et_id_card,
                et_phone,
                et_phone_code
            )
        ) {
            return
        }
        //十八位数
        if (!RegexUtils.isIDCard18Exact(et_id_card.text.toString())) {
            toash("请输入正确的身份证号")
            return
        }
        getData(
            getUserService().real(
                et_phone_code.text.toString(),
                et_real_name.text.toString(),
                et_id_card.text.toString(),
                "",
                ""
            ),
            object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: Void) {
                    toash("认证成功")
                    // Closing the screen on success means a later visit reads the record again
                    // through loadData.
                    finish()
                }
            })
    }

    private fun sendSmsCode() {
        // The phone is sent exactly as typed, with no local emptiness check like the one in
        // submit.
        getData(getUserService().sms(
            et_phone.text.toString(),
            "real"
        ), object : ObserverImpl<Void>(true) {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(resultBean: Void) {
                toash("短信发送成功")
                // The countdown starts only in onSuccess, so it runs after the server has accepted
                // the send. It lasts 60000 ms and ticks every 1000 ms, giving 60 ticks, and "重新获取"
                // is passed as its label.
                ApiCommon.countDown(tv_send_code, 60000L, 1000L, "重新获取")
            }
        })
    }
}
