/*
 * Shows flash sale time slots, highlighting the one at selIndex by setting the row view's selected
 * state while binding.
 */
package com.lorleto.app.ui.shop.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.GoodsBoxBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FlashSaleTimeAdapter : BaseQuickAdapter<GoodsBoxBean, BaseViewHolder>(R.layout.item_list_flash_time) {
    var selIndex: Int = 0
        set(value) {
            // Both the old and new positions are refreshed so the old row loses its highlight and
            // the new row gains it.
            val oldIndex = field
            field = value
            notifyItemChanged(oldIndex)
            notifyItemChanged(value)
        }

    override fun convert(helper: BaseViewHolder, item: GoodsBoxBean) {
        // The comparison uses the holder's adapter position, so selIndex is a position in this
        // adapter.
        helper.itemView.isSelected =selIndex == helper.adapterPosition
        helper.setText(R.id.tv_time,item.title).setText(R.id.tv_time_des,item.txt)
    }

}
