/*
 * Binds each saved bank card to a list row, showing its bank name, card number and card type.
 * tv_submit is registered as a child click, so taps on it reach the adapter's item-child listener.
 */
package com.lorleto.app.ui.me.bankcard.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.BankCardBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BankCardAdapter : BaseQuickAdapter<BankCardBean, BaseViewHolder>(R.layout.item_list_bank_card) {
    override fun convert(helper: BaseViewHolder, item: BankCardBean) {
        helper.setText(R.id.tv_bank_name,item.bankName)
        helper.setText(R.id.tv_card_no,item.cardNo)
        helper.setText(R.id.tv_card_type,item.bankType)
        helper.addOnClickListener(R.id.tv_submit)
    }
}
