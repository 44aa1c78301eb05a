/*
 * Lists BaseBean items, inflating item_list_auction for each row; convert sets no views, so each
 * row shows the layout as inflated.
 */
package com.lorleto.app.ui.shop.adapter

import com.lorleto.app.R
import com.lorleto.app.base.bean.BaseBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AuctionAdapter : BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_list_auction) {
    override fun convert(helper: BaseViewHolder, item: BaseBean) {
    }

}
