/*
 * Runs a shake-to-draw. A ShakeListener started in onCreate calls playShake, which vibrates and a
 * second later calls submit to send userService.lotteryDraw with lotId and orderSn. On success the
 * prize image is loaded, the listener stops, the view switches from ll_pre to cl_after, and
 * REFRESH_ORDER_LIST is posted on LiveDataBus. isShakeing drops shakes during the one-second wait,
 * and isSubmit lets submit send only once.
 */
package com.lorleto.app.ui.me.order.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.ui.BaseDialog
import com.lorleto.app.bean.LuckyFinishBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_lucky_shake.*

/**
 * Describe:抽奖动画
 */
class LuckyShakeDialog(context: Context) : BaseDialog(context) {

    override fun onStart() {
        super.onStart()

        // Full-screen transparent window, set again on each start.
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * 是否摇动中
     */
    private var isShakeing = false

    /**
     *
    抽奖id
     */
    var lotId = 0

    private var isSubmit = false
    // Created on first use in initViews; stop is called both on a successful draw and in dismiss.
    private val shakeListener by lazy {
        ShakeListener(context)
    }

    /**
     * 订单id
     */
    var orderSn = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lucky_shake)
        initViews()
        initEvent()
    }

    private fun initViews() {
        shakeListener.setOnShakeListener(object : ShakeListener.OnShakeListenerCallBack {
            override fun onShake() {
                playShake()
            }
        })
        shakeListener.start()
    }

    private fun initEvent() {
        iv_close.click {
            dismiss()
        }
    }

    private fun playShake() {
        // Shakes reported while the one-second wait is running are dropped; isShakeing is cleared
        // just before submit runs.
        if (isShakeing) {
            return
        }
        isShakeing = true
        //震动效果
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator!!.vibrate(500)
        val handler = Handler()
        // The draw is sent on the main thread a second after the shake.
        handler.postDelayed({
            isShakeing = false
            submit()
        }, 1000)


    }

    /**
     * 提交抽奖
     */
    private fun submit() {
        // isSubmit is never cleared and no error handler resets it, so after the first request,
        // whether it succeeds or fails, later shakes still vibrate but send nothing.
        if (isSubmit) {
            return
        }
        isSubmit = true
        getData(userService.lotteryDraw(lotId, orderSn),
            object : ObserverImpl<LuckyFinishBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: LuckyFinishBean) {
                    iv_pic.loadImg(resultBean.img)
                    shakeListener.stop()
                    cl_after.visibility = View.VISIBLE
                    ll_pre.visibility = View.GONE

                    LiveDataBus.get().with(BusCode.REFRESH_ORDER_LIST).postValue(0)
                }
            })
    }

    override fun dismiss() {
        super.dismiss()
        // Stops the shake listener on every close, including a close through iv_close before any
        // draw.
        shakeListener.stop()
    }
}
