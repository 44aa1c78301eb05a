package com.lorleto.app.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils

object SaveImageUtils {
    /**
     * 保存view的截图到相册，view为空时不保存
     */
    fun saveBitmap(v: View?) {
        v ?: return
        val file = ImageUtils.save2Album(getBitmapByView(v), Bitmap.CompressFormat.JPEG)
        ToastUtils.showShort(if (file != null) "图片已保存到相册" else "图片保存失败")
    }

    fun getBitmapByView(v: View?): Bitmap {
        val bitmap = Bitmap.createBitmap(v!!.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        return bitmap
    }
}
