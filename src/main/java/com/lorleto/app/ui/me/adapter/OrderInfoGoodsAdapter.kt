/*
 * Binds the goods lines of one order's detail view: image, name, and labelled quantity, price and
 * spec text.
 */
package com.lorleto.app.ui.me.adapter

import android.widget.ImageView
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.OrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderInfoGoodsAdapter : BaseQuickAdapter<OrderBean.GoodsBean, BaseViewHolder>(R.layout.item_order_info_goods) {
    override fun convert(helper: BaseViewHolder, item: OrderBean.GoodsBean) {
        // Views are looked up by id on each bind, and each text is a fixed label joined to its
        // field by string concatenation, so a goodsPrice of 12.5 shows as ¥12.5.
        helper.itemView.let {
            loadImg(it.findViewById<ImageView>(R.id.iv_pic),item.img)
            it.findViewById<TextView>(R.id.tv_name).text = item.goodsName
            it.findViewById<TextView>(R.id.tv_num).text = "数量: "+item.num
            it.findViewById<TextView>(R.id.tv_price).text = "¥"+item.goodsPrice
            it.findViewById<TextView>(R.id.tv_guige).text = "规格: "+item.specKeyName
        }
    }
}
