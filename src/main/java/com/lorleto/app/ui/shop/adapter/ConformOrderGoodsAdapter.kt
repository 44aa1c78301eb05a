/*
 * Binds a read-only goods row on the order confirmation screen, showing picture, name, price,
 * quantity and spec, with no click listeners.
 */
package com.lorleto.app.ui.shop.adapter

import android.widget.ImageView

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.CartBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ConformOrderGoodsAdapter : BaseQuickAdapter<CartBean, BaseViewHolder>(R.layout.item_list_shop_order_goods) {
    override fun convert(helper: BaseViewHolder, item: CartBean) {
        helper.getView<ImageView>(R.id.iv_pic).loadImg(item.img)
        helper.setText(R.id.tv_goods_name, item.goodsName)
                .setText(R.id.tv_goods_price, "¥${item.goodsPrice}")
                .setText(R.id.tv_goods_num, "X ${item.goodsNumber}")
                .setText(R.id.tv_goods_spec, item.specKeyName)
    }


}
