/*
 * Binds each StoreBean to one item_list_store row: the image goes to the picture view through
 * loadImg, and the business name, brief and distance are copied into three text views.
 */
package com.lorleto.app.ui.store.adapter

import android.widget.ImageView
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.StoreBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StoreAdapter: BaseQuickAdapter<StoreBean, BaseViewHolder>(R.layout.item_list_store) {
    override fun convert(helper: BaseViewHolder, item: StoreBean) {
        helper.itemView.findViewById<ImageView>(R.id.iv_pic).loadImg(item.img)
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.businessName
        helper.itemView.findViewById<TextView>(R.id.tv_des).text = item.brief
        helper.itemView.findViewById<TextView>(R.id.tv_distance).text = item.distance
    }

}
