package com.lorleto.app.api

import android.os.CountDownTimer
import android.widget.TextView
import com.lorleto.app.mgr.NetMgr

object ApiCommon {
    /**
     * Disables the button and shows the seconds left; when the time is up it shows text and is
     * enabled again.
     */
    fun countDown(view: TextView, millis: Long, interval: Long, text: String) {
        // Disabled at once, so a second tap cannot start another timer while this one runs.
        view.isEnabled = false
        object : CountDownTimer(millis, interval) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds, truncated: 4999 ms left shows "4s".
                view.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                view.text = text
                view.isEnabled = true
            }
        }.start()
    }

    /**
     * baseUrl ends in '/', so this gives baseUrl followed by "Goods/detail?id=7" for id 7.
     */
    fun goodsDetail(goodsId: Int) = "${NetMgr.getInstance().baseUrl}Goods/detail?id=$goodsId"

    fun messageDetail(id: Int) = "${NetMgr.getInstance().baseUrl}Message/detail?id=$id"
}
