/*
 * Helpers for reading TextView text and checking whether views are empty. The toast variants also
 * show the empty view's hint as a message.
 */
package com.lorleto.app.utils

import android.text.TextUtils
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils

object TextViewUtils {
    fun getText(textView: TextView): String {
        return getText(textView, "")
    }

    fun getText(textView: TextView, defaultText: String): String {
        val text = textView.text.toString()
        // Text made only of spaces counts as non-empty and is returned as it is. Only text of
        // length 0 falls back to defaultText.
        return if (!StringUtils.isEmpty(text)) text else defaultText
    }

    /**
     * 判断多个Textview
     * 存在其中一项为空
     * 就返回true
     * 忽略Tip
     */
    fun isEmpty(
        vararg textViews: TextView
    ): Boolean {
        for (v in textViews) {
            // The loop returns at the first empty view. If no views are passed, the result is
            // false.
            if (isEmpty(v)) return true
        }
        return false
    }

    fun isEmpty(
        textView: TextView
    ): Boolean =
        TextUtils.isEmpty(textView.text)


    /**
     * 判断多个Textview
     * 存在其中一项为空
     * 就返回true
     * 存在Tip
     */
    fun isEmptyWithToash(
        vararg textViews: TextView
    ): Boolean {
        for (v in textViews) {
            // The loop stops at the first empty view, in argument order, so at most one toast
            // appears per call.
            if (isEmptyWithToash(v)) return true
        }
        return false
    }

    fun isEmptyWithToash(
        textView: TextView
    ): Boolean {
        return if (TextUtils.isEmpty(textView.text)) {
            // The view's hint text is used as the toast message.
            ToastUtils.showShort(textView.hint)
            true
        } else {
            false
        }
    }


}
