/*
 * Binds a collected goods item's name, price and image into the shared goods row layout, swapping
 * that row's cart icon for a delete icon.
 */
package com.lorleto.app.ui.me.adapter

import android.widget.ImageView

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.CollectGoodsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 收藏的商品
 */
class CollectGoodsAdapter
    : BaseQuickAdapter<CollectGoodsBean, BaseViewHolder>(R.layout.item_list_goods1) {
    override fun convert(helper: BaseViewHolder, item: CollectGoodsBean) {
        // The reused iv_add_cart view is registered for clicks, so the host receives delete taps
        // under that id.
        helper.setText(R.id.tv_name, item.goodsName)
            .setText(R.id.tv_price, item.goodsPrice)
            .setImageResource(R.id.iv_add_cart, R.drawable.ic_collect_delete)
            .addOnClickListener(R.id.iv_add_cart)
        helper.getView<ImageView>(R.id.iv_img).loadImg(item.img)
    }
}
