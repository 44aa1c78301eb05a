/*
 * Shows uploaded images from path or URL strings through ImageLoader. Each row can show a delete
 * icon, whose taps go to the child click listener.
 */
package com.lorleto.app.ui.me.setting.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.loader.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class UploadImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_upload) {

    /**
     * Read only inside convert, so rows already on screen change only after they are bound again.
     */
    var showDelete = false

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setVisible(R.id.iv_delete, showDelete)
        ImageLoader.loadImage(helper.getView<ImageView>(R.id.iv_img), item)
        helper.addOnClickListener(R.id.iv_delete)
    }

}
