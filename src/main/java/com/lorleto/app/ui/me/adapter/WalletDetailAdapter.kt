/*
 * Shows wallet transactions: type as the remark, amount, status text and a full timestamp.
 */
package com.lorleto.app.ui.me.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.WalletInfoBean
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WalletDetailAdapter : BaseQuickAdapter<WalletInfoBean,BaseViewHolder>(R.layout.item_list_wallet_detail){

    override fun convert(helper: BaseViewHolder, item: WalletInfoBean) {
        // time holds seconds and is multiplied by 1000 before being formatted as year-month-day
        // hour:minute:second.
        helper.setText(R.id.tv_remark,item.type)
                .setText(R.id.tv_money,item.money)
                .setText(R.id.tv_time,TimeUtils.millis2String(item.time*1000,"yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.tv_statue,item.txt)
    }

}
