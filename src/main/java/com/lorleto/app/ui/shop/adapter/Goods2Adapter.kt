/*
 * Binds a goods grid cell with name, price, image and a rebate label; the label's visibility
 * follows the rebate text.
 */
package com.lorleto.app.ui.shop.adapter

import android.widget.ImageView

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.shopindex.GoodsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class Goods2Adapter : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_list_goods2) {
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_price, "￥${item.shopPrice}")
        helper.getView<ImageView>(R.id.iv_img).loadImg(item.img)
        helper.setText(R.id.tv_vip, item.rebate)
                .setGone(R.id.tv_vip, item.rebate.isNotEmpty())
    }
}
