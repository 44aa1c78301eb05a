/*
 * Binds each GoodsBean into a product card showing name, price, sales count, rebate label and
 * image, plus an add-to-cart icon whose taps go to the adapter's item child click listener, keyed
 * by the icon's view id.
 */
package com.lorleto.app.ui.shop.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.shopindex.GoodsBean
import com.lorleto.app.bean.type.GoodsType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GoodsAdapter : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_list_goods1) {

    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_price, item.shopPrice)
                .setText(R.id.tv_sales, "已售:${item.salesSum}件")
                .setText(R.id.tv_rebate, item.rebate)
        // The rebate label is shown only when the rebate text is non-empty; otherwise it is
        // removed from the layout.
        helper.setGone(R.id.tv_rebate, item.rebate.isNotEmpty())
        loadImg(helper.getView<ImageView>(R.id.iv_img), item.img)
        // The cart icon appears only for normal goods, and setVisible hides it without freeing its
        // space.
        helper.setVisible(R.id.iv_add_cart, item.goodsType == GoodsType.NORMAL.nameKey)
        helper.addOnClickListener(R.id.iv_add_cart)
    }
}
