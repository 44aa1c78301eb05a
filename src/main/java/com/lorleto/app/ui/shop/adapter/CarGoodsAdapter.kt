/*
 * Binds one cart goods row: its checkbox, picture, name, price, quantity and spec text. The
 * delete, add and checkbox views are registered as child clicks so the listener passed down from
 * CarAdapter receives them.
 */
package com.lorleto.app.ui.shop.adapter

import android.widget.CheckBox
import android.widget.ImageView

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.CartBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarGoodsAdapter : BaseQuickAdapter<CartBean, BaseViewHolder>(R.layout.item_list_shop_car_goods) {
    override fun convert(helper: BaseViewHolder, item: CartBean) {
        // Only the value 1 shows as checked; any other value leaves the box unchecked.
        helper.getView<CheckBox>(R.id.cb_check).isChecked = item.isSelected == 1
        helper.getView<ImageView>(R.id.iv_pic).loadImg(item.img)
        helper.setText(R.id.tv_goods_name, item.goodsName)
                .setText(R.id.tv_goods_price, item.goodsPrice)
                .setText(R.id.tv_count, "${item.goodsNumber}")
                .setText(R.id.tv_des, item.specKeyName)
        helper.addOnClickListener(R.id.iv_del)
                .addOnClickListener(R.id.iv_add)
                .addOnClickListener(R.id.cb_check)
    }


}
