/*
 * Shows one area name per row, with isSel driving both the name's selected state and the check
 * icon.
 */
package com.lorleto.app.ui.me.adapter

import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.bean.AreaBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * AreaSelAdapter
 */
class AreaSelAdapter :
    BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.item_list_area) {
    override fun convert(helper: BaseViewHolder, item: AreaBean) {
        helper.setText(R.id.tv_area, item.name)
        // setGone takes a visible flag: the check icon shows when isSel is true and is removed
        // from the layout otherwise.
        helper.setGone(R.id.iv_check, item.isSel)
        val tv_area: TextView = helper.getView(R.id.tv_area)
        tv_area.setSelected(item.isSel)
    }

}
