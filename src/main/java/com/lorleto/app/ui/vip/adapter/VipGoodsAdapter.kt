/*
 * Supplies item_list_goods_vip as the row layout for a list of BaseBean items, and writes no item
 * fields into the row.
 */
package com.lorleto.app.ui.vip.adapter

import com.lorleto.app.R
import com.lorleto.app.base.bean.BaseBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VipGoodsAdapter:BaseQuickAdapter<BaseBean,BaseViewHolder>(R.layout.item_list_goods_vip) {
    override fun convert(helper: BaseViewHolder, item: BaseBean) {

    }
}
