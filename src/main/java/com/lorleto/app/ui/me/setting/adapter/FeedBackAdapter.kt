/*
 * Renders a list of feedback question strings, one row each, with a marker shown only on the
 * selected row. The chosen index lives in selPosition, and setSelPosition redraws the affected
 * rows so that convert shows or hides the marker.
 */
package com.lorleto.app.ui.me.setting.adapter

import com.lorleto.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedBackAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_feed_back_qs) {

    /**
     * Starts at 0, so the first row shows as selected before any call to setSelPosition.
     */
    private var selPosition = 0

    fun setSelPosition(position: Int) {
        val oldPosition = selPosition
        selPosition = position
        // refresh both the newly selected row and the previously selected one
        notifyItemChanged(position)
        // If the same position is chosen again, that row is simply notified twice.
        notifyItemChanged(oldPosition)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        // The marker's visibility is set on every bind, so a recycled view holder never keeps a
        // stale marker.
        helper.setVisible(R.id.iv_select, selPosition == helper.adapterPosition)
        helper.setText(R.id.tv_qs, item)
    }


}
