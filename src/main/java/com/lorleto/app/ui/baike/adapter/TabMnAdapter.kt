/*
 * Shows WikiTabBean names as a row of tabs in item_list_tab_mn. The tab at selPosition is marked
 * selected and shows view_line. Each tab's width is a share of the screen width based on the
 * number of tabs.
 */
package com.lorleto.app.ui.baike.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.WikiTabBean
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TabMnAdapter:BaseQuickAdapter<WikiTabBean,BaseViewHolder>(R.layout.item_list_tab_mn) {

    private var selPosition = 0

    override fun convert(helper: BaseViewHolder, item: WikiTabBean) {
        helper.itemView.apply {
            isSelected = selPosition == helper.adapterPosition
        }
        helper.setVisible(R.id.view_line, selPosition == helper.adapterPosition).setText(R.id.tv_title,item.name)
        helper.itemView.apply {
            // Tabs share the screen width, at most 6 visible at once
            val params = layoutParams
            // With 4 tabs each gets a quarter of the screen; with 10 tabs each gets a sixth, so
            // the rest lie beyond the screen edge. This runs in convert, where data is non-empty.
            params.width = ScreenUtils.getScreenWidth() / data.size.coerceAtMost(6)
            layoutParams = params
        }
    }

    /**
     * Refreshes the new and old tab so the indicator and selected state move; the same position
     * refreshes twice.
     */
    fun setSelPosition(position: Int) {
        val tempPosition = selPosition
        selPosition = position
        notifyItemChanged(position)
        notifyItemChanged(tempPosition)
    }
}
