/*
 * Shows a list of image strings, one item_list_store_img row each, with every string passed to
 * loadImg for that row's single image view.
 */
package com.lorleto.app.ui.store.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StoreImgAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_store_img) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<ImageView>(R.id.iv_img).loadImg(item)
    }
}
