/*
 * Collects a bank card number, phone number and SMS code, works out which bank the card belongs
 * to, and submits the binding. The bank is held in bankCardTypeBean, and two paths write it: a
 * selection arriving on the LiveDataBus key BANK_CARD_TYPE_SEL, and a server lookup run after each
 * edit of the card number. Submit reads that field and does nothing until one of the two has set
 * it. The SMS button starts a resend countdown only after a code is accepted for sending.
 */
package com.lorleto.app.ui.me.bankcard

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.lorleto.app.R
import com.lorleto.app.api.ApiCommon
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.BankCardTypeBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.lorleto.app.utils.AntiShakeUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_edit_bank_card.*

class EditBankCardActivity : BaseTitleActivity() {

    // Null until a bank arrives from the bus or from a successful lookup; whichever wrote last is
    // what submit sends.
    private var bankCardTypeBean : BankCardTypeBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_bank_card)
        initViews()
        initEvent()
    }

    private fun initViews(){
        setTitleViewText("绑定银行卡")

    }


    private fun initEvent(){
        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed;
        // each value replaces both the label and the stored bank.
        LiveDataBus.get().with(BusCode.BANK_CARD_TYPE_SEL, BankCardTypeBean::class.java)
            .observe(this, object : Observer<BankCardTypeBean> {
                override fun onChanged(bean: BankCardTypeBean) {
                    tv_sel_bank_type.text = bean.bankName
                    bankCardTypeBean = bean
                }

            })
        // Debounced click opening the bank type picker
        tv_sel_bank_type.setOnClickListener {
            if (AntiShakeUtils.isValid(tv_sel_bank_type)) {
                tv_sel_bank_type.context.startActivity(Intent(tv_sel_bank_type.context, BankTypeActivity::class.java))
            }
        }

        tv_send_code.click {
            sendSmsCode()
        }

        tv_submit.click {
            submit()
        }

        et_bank_card.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Runs on every change, so each keystroke starts its own lookup request.
                    cardBankValidate(it)
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start : Int, count : Int, after : Int) {
            }
            override fun onTextChanged(s: CharSequence?, start : Int, before : Int, count : Int) {
            }
        })
    }

    private fun cardBankValidate(editable: Editable) {
        val cardNo = editable.toString()
        // cardNo is captured here so the reply can be compared with the field's text at the moment
        // the reply arrives.
        getData(userService.cardBankValidate(cardNo),
            object : ObserverImpl<BankCardTypeBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }
                override fun onSuccess(resultBean: BankCardTypeBean) {
                    // A reply for a number typed over since is stale.
                    if (et_bank_card.text.toString() != cardNo) return
                    bankCardTypeBean = resultBean
                    tv_sel_bank_type.text = resultBean.bankName
                }
                // A failed lookup is ignored, which leaves any earlier bank selection and label in
                // place.
                override fun onError(e: Throwable) {
                }
            })
    }

    private fun submit(){
        // Without a bank there is nothing to send, so the tap is dropped and no message is shown.
        val bank = bankCardTypeBean?:return
        // Arguments go in this order: bank code, SMS code, phone, card number, bank id; the three
        // text fields are read at tap time.
        getData(userService.card(bank.bankCode,
            et_phone_code.text.toString(),et_phone.text.toString(),et_bank_card.text.toString(),bank.bankId),
            object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }
                override fun onSuccess(resultBean: Void) {
                    toash("添加成功")
                    // The screen closes only on success; otherwise it stays open with the entered
                    // values kept.
                    finish()
                }
            })
    }

    /**
     * 发送验证码
     */
    private fun sendSmsCode() {
        // Sends the phone field exactly as typed, with the fixed tag "bindCard"; the number is not
        // checked here.
        getData(userService.sms(et_phone.text.toString(),"bindCard"),
            object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }
                override fun onSuccess(resultBean: Void) {
                    toash("短信发送成功")
                    // The countdown starts only once the server accepts the send; 60*1000 gives
                    // 60000 ms in total, with a 1000 ms step.
                    ApiCommon.countDown(tv_send_code,60*1000,1000,"重新获取")
                }
            })
    }
}
