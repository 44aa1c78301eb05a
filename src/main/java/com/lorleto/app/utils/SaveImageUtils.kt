/*
 * Draws a view into a bitmap, writes it as a JPEG into MediaStore's external images, then toasts
 * whether it worked.
 */
package com.lorleto.app.utils

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.view.View
import com.blankj.utilcode.util.ToastUtils

object SaveImageUtils {
    /**
     * 保存view的截图到相册，view为空时不保存
     */
    fun saveBitmap(v: View?) {
        v ?: return
        // The album takes a picture of a named type only (utilcode's save2Album sends "image/*").
        val resolver = v.context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            // The name is the current time in milliseconds plus ".jpg".
            put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        })
        // saved is true only when the row was inserted, its stream opened and compress succeeded;
        // "== true" turns a null stream into false.
        val saved = uri != null && resolver.openOutputStream(uri)?.use {
            getBitmapByView(v).compress(Bitmap.CompressFormat.JPEG, 100, it)
        } == true
        ToastUtils.showShort(if (saved) "图片已保存到相册" else "图片保存失败")
    }

    fun getBitmapByView(v: View?): Bitmap {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(v!!.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        return bitmap
    }
}
