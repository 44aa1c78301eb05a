/*
 * Horizontal tab strip for goods boxes. Each tab shows its title and takes a quarter of the screen
 * width, and only the tab at selIndex is drawn selected.
 */
package com.lorleto.app.ui.shop.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.bean.GoodsBoxBean
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShopTabAdapter : BaseQuickAdapter<GoodsBoxBean, BaseViewHolder>(R.layout.item_list_shop_tab) {
    private var selIndex = 0
    override fun convert(helper: BaseViewHolder, item: GoodsBoxBean) {
        helper.setText(R.id.tv_name, item.title)
        helper.getView<TextView>(R.id.tv_name).isSelected = selIndex == helper.adapterPosition
        // A 1080 px wide screen yields 270 px tabs, so with more than four tabs the strip has to
        // scroll.
        val itemWidth = ScreenUtils.getScreenWidth()/4
        helper.itemView.layoutParams=ViewGroup.LayoutParams(itemWidth,ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Notifies both the old and new positions so that only those two tabs rebind; passing the
     * current index just rebinds that tab.
     */
    fun setSelIndex(selIndex: Int) {
        val oldIndex = this.selIndex
        this.selIndex = selIndex
        notifyItemChanged(oldIndex)
        notifyItemChanged(this.selIndex)
    }
}
