// Stand-in for Umeng's WXCallbackActivity (com.umeng.socialize.weixin.view): the WeChat app is absent,
// so no callback ever arrives; it is a plain Activity for the app's WXEntryActivity to extend.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
