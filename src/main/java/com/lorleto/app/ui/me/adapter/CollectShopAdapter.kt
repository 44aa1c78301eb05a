/*
 * Shows a collected shop's image, name and brief in each row, and routes taps on the delete icon
 * to the child click listener.
 */
package com.lorleto.app.ui.me.adapter

import android.widget.ImageView

import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.CollectShopBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * CollectShopAdapter
 */
class CollectShopAdapter :
    BaseQuickAdapter<CollectShopBean, BaseViewHolder>(R.layout.item_list_collect_shop) {
    override fun convert(helper: BaseViewHolder, item: CollectShopBean) {
        helper.getView<ImageView>(R.id.iv_img).loadImg(item.img)
        // addOnClickListener can chain off setText because each BaseViewHolder setter returns the
        // holder.
        helper.setText(R.id.tv_name, item.shopName)
        helper.setText(R.id.tv_des, item.brief)
            .addOnClickListener(R.id.iv_delete)
    }
}
