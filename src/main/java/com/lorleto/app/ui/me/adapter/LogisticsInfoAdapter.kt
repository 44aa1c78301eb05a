/*
 * Shows each OrderExpressChildBean as one item_list_logistics row, its txt in tv_txt and its time
 * in tv_time, filled through BaseQuickAdapter's convert.
 */
package com.lorleto.app.ui.me.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.OrderExpressChildBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LogisticsInfoAdapter : BaseQuickAdapter<OrderExpressChildBean, BaseViewHolder>(R.layout.item_list_logistics) {
    override fun convert(helper: BaseViewHolder, item: OrderExpressChildBean) {
        helper.setText(R.id.tv_txt, item.txt)
                .setText(R.id.tv_time, item.time)
    }
}
