/*
 * Empty activity whose WeChat callback handling is entirely inherited from Umeng's
 * WXCallbackActivity.
 */
package com.lorleto.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
