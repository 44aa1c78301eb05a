/*
 * Launches WeChat Pay from a singleton. toWeChatPay copies the order fields and signature of a
 * WechatPayBean into a PayReq and sends it through an IWXAPI that is created and registered on
 * first use.
 */
package com.lorleto.app.mgr

import com.lorleto.app.base.BaseMgr
import com.lorleto.app.bean.WechatPayBean
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * describe:支付管理类
 */
class PayMgr : BaseMgr() {
    companion object {
        val instance: PayMgr by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PayMgr()
        }
    }

    //微信支付接口，首次使用时创建并注册
    private val api: IWXAPI by lazy {
        val api = WXAPIFactory.createWXAPI(Utils.getApp(), null)
        api.registerApp("YOUR_WECHAT_APP_ID")
        api
    }

    var payFrom = ""

    //调起微信支付
    fun toWeChatPay(resultBean: WechatPayBean) {
        val req = PayReq()
        req.appId = resultBean.appid
        req.partnerId = resultBean.partnerid
        req.prepayId = resultBean.prepayid
        req.nonceStr = resultBean.noncestr
        req.timeStamp = resultBean.timestamp
        req.packageValue = resultBean.packageX
        req.sign = resultBean.sign
        // The first access to api runs its lazy block here, so the app is registered before the
        // request is sent.
        api.sendReq(req)
    }
}
