/*
 * Lists payment methods with a name, an icon and a check mark, which is set on the row whose
 * position equals selIndex.
 */
package com.lorleto.app.ui.shop.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.PaymentBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PaymentAdapter : BaseQuickAdapter<PaymentBean, BaseViewHolder>(R.layout.item_list_payment) {
    /**
     * Assigning this rebinds just the previously and newly selected rows so the check moves, so
     * changing 1 to 0 refreshes rows 1 and 0.
     */
    var selIndex = 0
        set(value) {
            val oldIndex = field
            field = value
            notifyItemChanged(oldIndex)
            notifyItemChanged(field)
        }

    override fun convert(helper: BaseViewHolder, item: PaymentBean) {
        helper.setText(R.id.tv_pay_name, item.name)
        loadImg(helper.getView<ImageView>(R.id.iv_icon), item.img)
        helper.getView<ImageView>(R.id.iv_sel).isSelected = selIndex == helper.adapterPosition
    }
}
