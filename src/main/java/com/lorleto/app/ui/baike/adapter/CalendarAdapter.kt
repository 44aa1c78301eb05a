/*
 * Shows BaseBean rows in item_list_calendar and marks only the row at selPosition as selected,
 * starting with row 0.
 */
package com.lorleto.app.ui.baike.adapter

import com.lorleto.app.R
import com.lorleto.app.base.bean.BaseBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CalendarAdapter : BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_list_calendar) {

    private var selPosition = 0
    override fun convert(helper: BaseViewHolder, item: BaseBean) {
        helper.itemView.apply {
            isSelected = selPosition == helper.adapterPosition
        }
    }

    /**
     * Both the new and the previous row are refreshed so the old one loses its selected state;
     * passing the current position refreshes that row twice.
     */
    fun setSelPosition(position: Int) {
        val tempPosition = selPosition
        selPosition = position
        notifyItemChanged(position)
        notifyItemChanged(tempPosition)
    }
}
