/*
 * Receives WeChat payment results by passing the launching or re-delivered intent to the WeChat
 * API, which calls onResp back. onResp shows a toast for the result code, posts the response on
 * the LiveDataBus channel keyed by PayMgr's payFrom, then closes the activity.
 */
package com.lorleto.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorleto.app.bus.LiveDataBus;
import com.lorleto.app.mgr.PayMgr;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest payment intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Codes other than 0, -1 and -2 show no toast but are still posted below.
        switch (resp.errCode) {
            case 0:
                ToastUtils.showShort("支付成功");
                break;
            case -1:
                ToastUtils.showShort("支付异常");
                break;
            case -2:
                ToastUtils.showShort("支付取消");
                break;
        }
        // Subscribers under the current payFrom key receive the raw response, whatever its code.
        LiveDataBus.get().with(PayMgr.Companion.getInstance().getPayFrom()).postValue(resp);
        finish();
    }
}
