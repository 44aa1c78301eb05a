/*
 * Provides item_list_baike_evaluate rows for BaseBean items.
 */
package com.lorleto.app.ui.baike.adapter

import com.lorleto.app.R
import com.lorleto.app.base.bean.BaseBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyEvaluateAdapter : BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_list_baike_evaluate) {
    /**
     * Binds nothing, so every row shows the layout as inflated.
     */
    override fun convert(helper: BaseViewHolder, item: BaseBean) {

    }
}
