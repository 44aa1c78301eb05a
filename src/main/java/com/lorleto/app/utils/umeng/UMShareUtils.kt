/*
 * Sends WeChat shares through Umeng's ShareAction, either text with an image or a web card, and
 * reports the outcome to the given listener.
 */
package com.lorleto.app.utils.umeng

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 微信分享
 */
object UMShareUtils {
    fun sharedImage(act: Activity, l: UMShareListener, text: String, img: UMImage) {
        ShareAction(act).setPlatform(SHARE_MEDIA.WEIXIN).withText(text).withMedia(img).setCallback(l).share()
    }

    fun sharedLink(act: Activity?, url: String?, title: String?, desc: String?, img: UMImage, l: UMShareListener) {
        // The link becomes a UMWeb carrying title, description and thumbnail.
        val web = UMWeb(url)
        web.setTitle(title)
        web.setDescription(desc)
        web.setThumb(img)
        ShareAction(act).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(l).share()
    }
}
