/*
 * Builds a 4-by-3 grid of TextView keys in its constructor and reports taps to one OnKeyListener:
 * digit keys send their label, and the delete key calls onDelete.
 */
package com.lorleto.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/**
 * Number pad: rows 1-3, 4-6, 7-9 and a last row with 0 and delete.
 */
class PwdKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var onKeyListener: OnKeyListener? = null

    init {
        orientation = VERTICAL
        // Read row by row through index row * 3 + col: row 3, col 1 is index 10, "0", and the
        // blank at index 9 fills the lower-left cell.
        val keys = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除")
        for (row in 0 until 4) {
            val line = LinearLayout(context)
            for (col in 0 until 3) {
                val key = keys[row * 3 + col]
                val keyView = TextView(context)
                keyView.text = key
                keyView.gravity = Gravity.CENTER
                keyView.textSize = 20f
                keyView.setPadding(0, SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f))
                // The blank cell gets no click listener, and while onKeyListener is null every tap
                // is dropped.
                when (key) {
                    "" -> {}
                    "删除" -> keyView.setOnClickListener { onKeyListener?.onDelete() }
                    else -> keyView.setOnClickListener { onKeyListener?.onInput(key) }
                }
                // Width 0 with weight 1 gives each key a third of the row.
                line.addView(keyView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(line)
        }
    }

    fun setOnKeyListener(listener: OnKeyListener) {
        onKeyListener = listener
    }

    interface OnKeyListener {
        fun onInput(text: String)
        fun onDelete()
    }
}
