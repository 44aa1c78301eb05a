/*
 * Declares the auction list adapter with its row layout, but convert binds no data, so every row
 * shows only the layout's static content.
 */
package com.lorleto.app.ui.me.adapter

import com.lorleto.app.R
import com.lorleto.app.base.bean.BaseBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * AuctionMgrAdapter
 */
class AuctionMgrAdapter :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_list_auction_mgr) {
    override fun convert(helper: BaseViewHolder, item: BaseBean) {
    }

}
