/*
 * Shows a list of image URLs, loading each string into the item's picture view; PinlunAdapter
 * builds one of these for each review's photo strip.
 */
package com.lorleto.app.ui.shop.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_img) {
    override fun convert(helper: BaseViewHolder, item: String) {
        loadImg(helper.getView<ImageView>(R.id.iv_pic), item)
    }

}
