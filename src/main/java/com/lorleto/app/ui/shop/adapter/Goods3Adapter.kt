/*
 * Binds a VIP goods row with image, name, brief, price and a struck-through market price prefixed
 * with a fixed label. Views are looked up through the item view's findViewById on each bind and
 * are not fetched through the holder's view cache.
 */
package com.lorleto.app.ui.shop.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.VipGoodsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class Goods3Adapter : BaseQuickAdapter<VipGoodsBean, BaseViewHolder>(R.layout.item_list_goods3) {
    override fun convert(helper: BaseViewHolder, item: VipGoodsBean) {
        // Strike-through is added to the market price view's other paint flags.
        helper.getView<TextView>(R.id.tv_mark_price).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        helper.itemView.apply {
            findViewById<ImageView>(R.id.iv_img).loadImg(item.img)
            findViewById<TextView>(R.id.tv_goods_name).text = item.name
            findViewById<TextView>(R.id.tv_des).text = item.brief
            findViewById<TextView>(R.id.tv_price).text = item.shopPrice
            // The label is concatenated as text, so a null market price would show as the word
            // null.
            findViewById<TextView>(R.id.tv_mark_price).text = "原价¥" + item.marketPrice
        }
    }
}
