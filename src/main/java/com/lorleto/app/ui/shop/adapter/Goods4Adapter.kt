/*
 * Binds a group-buying goods cell with image, name, sales and people counts, price, an optional
 * rebate label and a struck-through market price. The label is shown only when the rebate text is
 * non-empty. No child clicks are registered, so taps reach only an item click listener set by the
 * host.
 */
package com.lorleto.app.ui.shop.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.AssembleGoodsBeanBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 拼团商品
 */
class Goods4Adapter : BaseQuickAdapter<AssembleGoodsBeanBean, BaseViewHolder>(R.layout.item_list_goods4) {
    override fun convert(helper: BaseViewHolder, item: AssembleGoodsBeanBean) {
        helper.getView<ImageView>(R.id.iv_img).loadImg(item.img)
        // Adds to the paint flags so the original price is drawn struck through.
        helper.getView<TextView>(R.id.tv_mark_price).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        helper.setText(R.id.tv_name, item.goodsName)
        helper.setText(R.id.tv_tuan_goods_num, item.salesSumTxt)
        helper.setText(R.id.tv_tuan_person_num, item.peopleTxt)
                .setText(R.id.tv_price, item.price)
                .setText(R.id.tv_vip, item.rebate)
                .setGone(R.id.tv_vip, item.rebate.isNotEmpty())
                .setText(R.id.tv_mark_price, "原价¥" + item.marketPrice)
    }
}
