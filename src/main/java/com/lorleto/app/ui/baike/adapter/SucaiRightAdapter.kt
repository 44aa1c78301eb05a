/*
 * Shows SucaiTypeSectionBean items as a sectioned list. Header items use
 * item_list_sucai_right_group and others use item_list_sucai_right_child. The adapter starts with
 * no data (null).
 */
package com.lorleto.app.ui.baike.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.SucaiTypeSectionBean
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SucaiRightAdapter: BaseSectionQuickAdapter<SucaiTypeSectionBean, BaseViewHolder>(R.layout.item_list_sucai_right_child,R.layout.item_list_sucai_right_group,null) {

    /**
     * Called for header items only; their header text fills tv_header.
     */
    override fun convertHead(helper: BaseViewHolder, item: SucaiTypeSectionBean) {
        helper.setText(R.id.tv_header,item.header)
    }

    override fun convert(helper: BaseViewHolder, item: SucaiTypeSectionBean) {
        helper.apply {
            // Child items carry their content in t, which supplies the title and image.
            setText(R.id.tv_title,item.t.title)
            getView<ImageView>(R.id.iv_img).loadImg(item.t.img)
        }
    }
}
