/*
 * Puts text on the system clipboard as plain text labelled "text", using utilcode's application
 * context.
 */
package com.lorleto.app.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.blankj.utilcode.util.Utils

object ClipboardUtils {
    fun copyText(text: String) {
        val cm = Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
