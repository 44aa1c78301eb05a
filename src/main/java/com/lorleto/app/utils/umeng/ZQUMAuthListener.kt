/*
 * Implements every UMAuthListener callback as empty and is open, so subclasses override only the
 * callbacks they need.
 */
package com.lorleto.app.utils.umeng

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

open class ZQUMAuthListener : UMAuthListener {
    override fun onStart(share_media: SHARE_MEDIA?) {}

    override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>?) {}

    override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {}

    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}
}
