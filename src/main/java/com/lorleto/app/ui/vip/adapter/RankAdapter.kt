/*
 * Fills each row of the ranking list from one ranking entry, setting the rank number, user name,
 * count text and avatar image.
 */
package com.lorleto.app.ui.vip.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.bean.RankBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RankAdapter : BaseQuickAdapter<RankBean.RankingBean, BaseViewHolder>(R.layout.item_list_rank) {
    override fun convert(helper: BaseViewHolder, item: RankBean.RankingBean) {
        // The rank shown is the adapter position plus 3, so the row at position 0 reads "3" and
        // the row at position 4 reads "7".
        helper.setText(R.id.tv_rank, "${helper.adapterPosition + 3}")
                .setText(R.id.tv_name, item.userName)
                .setText(R.id.tv_time, item.count)
        loadHeadView(helper.getView<ImageView>(R.id.civ_avatar), item.userImg)

    }
}
