/*
 * Shows a full-width dialog with the image from img and, from sucaiBean, an avatar, a name and a
 * QR code for registerUrl. The Save and Share buttons each capture fl_content as a bitmap, act on
 * it and then close the dialog. img and sucaiBean are read only once, in onCreate, so they must be
 * set before the dialog is first shown; later changes are not redrawn.
 */
package com.lorleto.app.ui.baike.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.dp
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.ui.BaseDialog
import com.lorleto.app.bean.SucaiBean
import com.lorleto.app.bean.WikiImgBean
import com.lorleto.app.utils.SaveImageUtils
import com.lorleto.app.utils.umeng.UMShareUtils
import com.lorleto.app.utils.umeng.ZQUMShareListener
import com.blankj.utilcode.util.ActivityUtils
import com.smile.zqview.SmTextView
import com.umeng.socialize.media.UMImage
import de.hdodenhof.circleimageview.CircleImageView

class MnPicDialog(context: Context) : BaseDialog(context) {
    var img: WikiImgBean? = null
    var sucaiBean: SucaiBean? = null

    /**
     * Window settings are applied in onStart, so they are set on every show. The transparent
     * background means only the layout's own background is drawn, and the window spans the screen
     * width while its height follows the content.
     */
    override fun onStart() {
        super.onStart()
        val window = window //得到当前窗体
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER) //设置对话框位置
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_mn_pic)
        initViews()
        initEvent()
    }

    private fun initViews() {
        // If img is null, iv_pic keeps whatever the layout gives it.
        img?.let {
            findViewById<ImageView>(R.id.iv_pic).apply {
                loadImg(it.imgUrl)
            }
        }
        sucaiBean?.apply {
            findViewById<CircleImageView>(R.id.civ_avatar).loadHeadView(userImg)
            findViewById<TextView>(R.id.tv_name).text = userName
            // The QR code is encoded synchronously while the dialog is being created, as a square
            // bitmap 48.dp on each side.
            val bitmap: Bitmap = QRCodeEncoder.syncEncodeQRCode(registerUrl, 48.dp)
            findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(bitmap)
        }
    }

    private fun initEvent() {
        findViewById<SmTextView>(R.id.tv_save).click {
            SaveImageUtils.saveBitmap(findViewById(R.id.fl_content))
            dismiss()
        }
        findViewById<SmTextView>(R.id.tv_share).click {
            // Sharing captures the rendered fl_content rather than sending the image URL, so the
            // shared picture matches what is on screen; the text argument is left empty.
            val bitmap = SaveImageUtils.getBitmapByView(findViewById(R.id.fl_content))
            UMShareUtils.sharedImage(
                ActivityUtils.getTopActivity(),
                ZQUMShareListener(),
                "",
                UMImage(context, bitmap)
            )
            dismiss()
        }
    }

}
