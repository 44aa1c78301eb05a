/*
 * Shows each history string in tv_name of an item_list_search_history row, filled through
 * BaseQuickAdapter's convert.
 */
package com.smile.featurefarm.ui.shop.adapter

import com.lorleto.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_search_history) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_name, item)
    }
}
