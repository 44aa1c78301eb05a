/*
 * Binds one group-buying entry per row, showing the avatar, names and text, and registers the
 * tv_pintuan button as a child click so the host's item-child listener receives it.
 */
package com.lorleto.app.ui.shop.adapter

import android.widget.ImageView

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.TuanListChildBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AssembleAdapter : BaseQuickAdapter<TuanListChildBean, BaseViewHolder>(R.layout.item_list_assemble) {
    override fun convert(helper: BaseViewHolder, item: TuanListChildBean) {
        helper.getView<ImageView>(R.id.civ_header).loadImg(item.userImgs)
        helper.setText(R.id.tv_name, item.userNames)
        helper.setText(R.id.tv_cha, item.txt)
        helper.addOnClickListener(R.id.tv_pintuan)
    }

}
