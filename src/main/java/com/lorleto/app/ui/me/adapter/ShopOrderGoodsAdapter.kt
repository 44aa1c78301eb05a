/*
 * Binds each goods line inside a shop order row: name, spec, quantity, price and image.
 * ShopOrderAdapter creates one of these per order and forwards its item clicks.
 */
package com.lorleto.app.ui.me.adapter

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.OrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShopOrderGoodsAdapter : BaseQuickAdapter<OrderBean.GoodsBean, BaseViewHolder>(R.layout.item_list_shop_order_goods) {
    override fun convert(helper: BaseViewHolder, item: OrderBean.GoodsBean) {
        helper.setText(R.id.tv_goods_name,item.goodsName)
                .setText(R.id.tv_goods_type,item.specKeyName)
                .setText(R.id.tv_goods_num,"x"+item.num)
                .setText(R.id.tv_goods_price,"¥"+item.goodsPrice)
        loadImg(helper.getView(R.id.iv_pic),item.img)
    }
}
