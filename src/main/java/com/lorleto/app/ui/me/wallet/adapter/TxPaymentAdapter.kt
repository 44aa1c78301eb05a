/*
 * Renders each CardBean as a payout row with a title, bank icon and selection mark. One row at a
 * time is marked as selected, and setting selIndex redraws only the old and new rows.
 */
package com.lorleto.app.ui.me.wallet.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.CardBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TxPaymentAdapter : BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_list_payment){

    /**
     * For example, changing it from 0 to 2 redraws rows 0 and 2, so row 0 loses its mark and row 2
     * gains it.
     */
    var selIndex: Int = 0
        set(value) {
            val oldSel = field
            field = value
            notifyItemChanged(oldSel)
            notifyItemChanged(field)
        }

    override fun convert(helper: BaseViewHolder, item: CardBean) {
        // The card number is added in parentheses only when it is non-empty.
        if (item.cardNo.isEmpty()) {
            helper.setText(R.id.tv_title,"提现到"+item.bankName)
        } else {
            helper.setText(R.id.tv_title,"提现到"+item.bankName+"("+item.cardNo+")")
        }
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        ivIcon.loadImg(item.bankImg)
        val ivSel = helper.getView<ImageView>(R.id.iv_sel)
        // The mark is set by comparing with the holder's adapter position.
        ivSel.isSelected = selIndex == helper.adapterPosition
    }
}
