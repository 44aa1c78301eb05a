/*
 * Lists SucaiListBean names and marks one row as selected by setting its selected state and
 * showing its left marker view; setSelPosition moves that mark.
 */
package com.lorleto.app.ui.baike.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.SucaiListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WikiSucaiLeftAdapter : BaseQuickAdapter<SucaiListBean, BaseViewHolder>(R.layout.item_list_wiki_sucai_left) {

    /**
     * Index of the marked row, so row 0 is marked until setSelPosition is called.
     */
    private var selPosition: Int = 0
    override fun convert(helper: BaseViewHolder, item: SucaiListBean) {
        helper.itemView.isSelected = selPosition == helper.adapterPosition
        helper.setText(R.id.tv_title, item.name)
        helper.setVisible(R.id.view_left, selPosition == helper.adapterPosition)
    }

    fun setSelPosition(position: Int) {
        val lastPosition = selPosition
        selPosition = position
        // Both the new and the old row are refreshed so the old one drops its marker; if the two
        // positions are equal, the same row is simply rebound twice.
        this.notifyItemChanged(position)
        this.notifyItemChanged(lastPosition)
    }
}
