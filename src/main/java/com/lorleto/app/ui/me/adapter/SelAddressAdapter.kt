/*
 * Binds AMap PoiItem search results to rows, showing each point's title as the name and its
 * snippet as the address.
 */
package com.lorleto.app.ui.me.adapter

import com.amap.api.services.core.PoiItem
import com.lorleto.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelAddressAdapter : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_list_sel_address) {
    override fun convert(helper: BaseViewHolder, item: PoiItem) {
        helper.setText(R.id.tv_name, item.title)
                .setText(R.id.tv_address, item.snippet)
    }
}
