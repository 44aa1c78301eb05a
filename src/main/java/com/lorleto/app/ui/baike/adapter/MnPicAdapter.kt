/*
 * Loads each WikiImgBean's imgUrl into the single iv_pic view of an item_list_mn_pic row; nothing
 * else is bound and no clicks are registered.
 */
package com.lorleto.app.ui.baike.adapter

import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.WikiImgBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MnPicAdapter : BaseQuickAdapter<WikiImgBean, BaseViewHolder>(R.layout.item_list_mn_pic) {

    override fun convert(helper: BaseViewHolder, item: WikiImgBean) {
        helper.apply {
            getView<ImageView>(R.id.iv_pic).loadImg(item.imgUrl)
        }
    }
}
