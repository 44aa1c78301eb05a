/*
 * Binds SucaiThreeBean items into item_list_sucai_three rows with image and content. The user
 * fields are set on the adapter once and shared by every row: avatar, QR code and name. A
 * fontColor hex string tints the name, tv_video and tv_save are child click targets, and the QR
 * block shows only when isQr is 1.
 */
package com.lorleto.app.ui.baike.adapter

import android.graphics.Color
import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.SucaiThreeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SucaiThreeAdapter:BaseQuickAdapter<SucaiThreeBean,BaseViewHolder>(R.layout.item_list_sucai_three) {

    /**
     * These are read at bind time for every row, so set them before data arrives or refresh after
     * changing them.
     */
    var userQrcode = ""
    var userName = ""
    var userImg = ""

    override fun convert(helper: BaseViewHolder, item: SucaiThreeBean) {
        // "0" means no custom font color
        val color = if (item.fontColor != "0") {
            // A "#" is prefixed, so "FF0000" becomes "#FF0000"; Color.parseColor throws
            // IllegalArgumentException for text that is not a valid color.
            Color.parseColor("#${item.fontColor}")
        } else {
            Color.BLACK
        }
        helper.apply {
            getView<ImageView>(R.id.iv_img).loadImg(item.img)
            getView<ImageView>(R.id.civ_avatar).loadHeadView(userImg)
            getView<ImageView>(R.id.iv_qrcode).loadImg(userQrcode)
            setText(R.id.tv_content,item.content)
                    .setText(R.id.tv_name,userName)
                    .setVisible(R.id.ll_qr,item.isQr==1)
                    .setGone(R.id.tv_content,item.content.isNotEmpty())
                    .setTextColor(R.id.tv_name,color)
            addOnClickListener(R.id.tv_video)
            addOnClickListener(R.id.tv_save)
        }
    }
}
