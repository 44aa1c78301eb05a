/*
 * Lists reward records with title, source and image; tv_ling is registered for child clicks, so
 * the owning screen handles taps on it.
 */
package com.lorleto.app.ui.me.adapter

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.RewardBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RewardAdapter : BaseQuickAdapter<RewardBean, BaseViewHolder>(R.layout.item_list_reward) {
    override fun convert(helper: BaseViewHolder, item: RewardBean) {
        helper.addOnClickListener(R.id.tv_ling)
                .setText(R.id.tv_price, item.prizeTitle)
                .setText(R.id.tv_from, item.prizeSource)
        loadImg(helper.getView(R.id.iv_pic), item.prizeImg)
    }
}
