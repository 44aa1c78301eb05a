/*
 * Binds each share record to an invitation card: a share image, the user's avatar and name, and a
 * QR code built from the record's register URL with the app logo drawn in its center. Taps on the
 * change-picture view go to the adapter's child click listener, so the screen that owns the
 * adapter decides what happens.
 */
package com.lorleto.app.ui.me.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.lorleto.app.R
import com.lorleto.app.base.getDp
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.base.loadImg
import com.lorleto.app.bean.ShareBean
import com.blankj.utilcode.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class InviteAdapter : BaseQuickAdapter<ShareBean, BaseViewHolder>(R.layout.item_list_invite) {

    override fun convert(helper: BaseViewHolder, item: ShareBean) {
        helper.addOnClickListener(R.id.tv_change_pic)
        helper.itemView.let {
            it.findViewById<ImageView>(R.id.iv_pic).run {
                loadImg(this,item.shareImg)
            }
            it.findViewById<CircleImageView>(R.id.civ_avatar).run {
                loadHeadView(this,item.userImg)
            }
            it.findViewById<TextView>(R.id.tv_name).run {
                text = "我是${item.userName}"
            }
            // The logo is decoded within 30 by 30 bounds, then replaced by the encoded QR bitmap,
            // which is getDp(130) square, black on white, with the logo inside.
            var bitmap = ImageUtils.getBitmap(R.drawable.logo,30,30)
            bitmap = QRCodeEncoder.syncEncodeQRCode(item.registerUrl,
                getDp(130), Color.BLACK,Color.WHITE,bitmap)
            it.findViewById<ImageView>(R.id.iv_qrcode).run {
                setImageBitmap(bitmap)
            }
        }
    }
}
