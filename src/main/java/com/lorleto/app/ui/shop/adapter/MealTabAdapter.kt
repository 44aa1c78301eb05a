/*
 * Tab strip for meal categories in which one row at a time is drawn selected, found by comparing
 * the stored index with each row's adapter position.
 */
package com.lorleto.app.ui.shop.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.CombineBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MealTabAdapter : BaseQuickAdapter<CombineBean.CategoryBean, BaseViewHolder>(R.layout.item_list_meal_goods_tab) {
    private var selIndex = 0
    override fun convert(helper: BaseViewHolder, item: CombineBean.CategoryBean) {
        helper.itemView.isSelected = (selIndex == helper.adapterPosition)
        helper.setText(R.id.tv_name, item.name)
    }

    /**
     * Rebinds only the old and new rows, so moving from 0 to 2 redraws items 0 and 2; callers pass
     * adapter positions.
     */
    fun setSelIndex(selIndex: Int) {
        val oldIndex = this.selIndex
        this.selIndex = selIndex
        notifyItemChanged(oldIndex)
        notifyItemChanged(this.selIndex)
    }
}
