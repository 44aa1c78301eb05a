package com.lorleto.app.loader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorleto.app.bean.shopindex.BannerBean
import com.lorleto.app.mgr.NetMgr
import okhttp3.HttpUrl

/**
 * Banner loader over Glide; a banner item is a BannerBean or an image address.
 */
class ImageLoader : com.youth.banner.loader.ImageLoader() {
    companion object {
        /**
         * A full address stays as it is; a path is taken relative to the server address.
         */
        fun getUrl(path: String): String = HttpUrl.get(NetMgr.getInstance().baseUrl).resolve(path)?.toString() ?: path

        fun loadImage(iv: ImageView, url: String?) {
            Glide.with(iv).load(url?.let { getUrl(it) }).into(iv)
        }

        // dontAnimate: CircleImageView cannot draw Glide's crossfade drawable.
        fun loadHeadImage(iv: ImageView, url: String?) {
            // A null url makes Glide clear the view.
            Glide.with(iv).load(url?.let { getUrl(it) }).dontAnimate().into(iv)
        }
    }

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // Other items load by toString(), so a String address passes unchanged.
        loadImage(imageView, if (path is BannerBean) path.img else path.toString())
    }
}
