/*
 * Answers a share's outcome with a short toast for success, failure or cancel, and does nothing at
 * start.
 */
package com.lorleto.app.utils.umeng

import com.blankj.utilcode.util.ToastUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ZQUMShareListener : UMShareListener {
    override fun onStart(share_media: SHARE_MEDIA?) {}

    override fun onResult(share_media: SHARE_MEDIA?) {
        ToastUtils.showShort("分享成功")
    }

    override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
        // The throwable is neither shown nor logged.
        ToastUtils.showShort("分享失败")
    }

    override fun onCancel(share_media: SHARE_MEDIA?) {
        ToastUtils.showShort("分享取消")
    }
}
