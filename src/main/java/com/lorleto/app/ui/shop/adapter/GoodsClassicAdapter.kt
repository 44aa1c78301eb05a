/*
 * Binds navigation categories into cells that show a name and an image. Each cell is forced to a
 * quarter of the screen width, so four cells span the screen.
 */
package com.lorleto.app.ui.shop.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.bean.shopindex.NavigationBean
import com.lorleto.app.loader.ImageLoader
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GoodsClassicAdapter : BaseQuickAdapter<NavigationBean, BaseViewHolder>(R.layout.item_list_class) {

    override fun convert(helper: BaseViewHolder, item: NavigationBean) {
        helper.setText(R.id.tv_name,item.name)
        ImageLoader.loadImage(helper.getView<ImageView>(R.id.iv_img),item.img)

        // Integer division means a 1080 px screen gives 270 px cells, and the new LayoutParams
        // replace any that the item layout set.
        val itemWidth = ScreenUtils.getScreenWidth()/4
        helper.itemView.layoutParams=ViewGroup.LayoutParams(itemWidth,ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
