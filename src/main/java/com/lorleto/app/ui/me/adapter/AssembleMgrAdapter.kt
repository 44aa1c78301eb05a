/*
 * Fills a group-buy row from an AssembleBean: the first goods entry's picture and name, the
 * current price, the status text, and a countdown to endTime computed at bind time.
 */
package com.lorleto.app.ui.me.adapter

import android.widget.ImageView
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.AssembleBean
import com.lorleto.app.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * AssembleMgrAdapter
 */
class AssembleMgrAdapter :
    BaseQuickAdapter<AssembleBean, BaseViewHolder>(R.layout.item_list_assemble_mgr) {
    override fun convert(helper: BaseViewHolder, item: AssembleBean) {
        val v = helper.itemView
        // first() throws on an empty goods list, so every bound item needs at least one goods
        // entry.
        v.findViewById<ImageView>(R.id.iv_pic).loadImg(item.goods.first().img)
        v.findViewById<TextView>(R.id.tv_goods_name).text = item.goods.first().goodsName
        v.findViewById<TextView>(R.id.tv_price).text = "¥" + item.curPrice
        v.findViewById<TextView>(R.id.tv_num).text = item.statusTxt
        // endTime is treated as seconds, so current millis are divided by 1000; an endTime 3600
        // seconds from now gives time 3600.
        val time = item.endTime - System.currentTimeMillis() / 1000
        if (time >= 0) {
            // The formatted time is split on colons and its first three parts are shown, so the
            // string must contain at least three parts.
            val t_f = TimeUtils.getTime(time).split(":")
            v.findViewById<TextView>(R.id.tv_time).text =
                "拼团倒计时：" + t_f[0] + ":" + t_f[1] + ":" + t_f[2]
        } else {
            // Once endTime has passed, the countdown is pinned at zero instead of going negative.
            v.findViewById<TextView>(R.id.tv_time).text = "拼团倒计时：00:00:00"
        }
    }
}
