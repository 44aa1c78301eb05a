/*
 * Binds each bank type to a list row, setting its name as text and loading bankImg into iv_icon
 * through the loadImg extension; the adapter keeps no state beyond the list BaseQuickAdapter
 * holds.
 */
package com.lorleto.app.ui.me.bankcard.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.BankCardTypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BankCardTypeAdapter : BaseQuickAdapter<BankCardTypeBean, BaseViewHolder>(R.layout.item_list_bank_card_type){
    override fun convert(helper: BaseViewHolder, item: BankCardTypeBean) {
        helper.setText(R.id.tv_bank_name,item.bankName)
        val iv_icon = helper.getView<ImageView>(R.id.iv_icon)
        iv_icon.loadImg(item.bankImg)
    }
}
