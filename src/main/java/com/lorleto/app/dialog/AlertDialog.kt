/*
 * A centered confirmation dialog with a message and left and right buttons, configured through
 * chainable setters before it is shown. The setters only store text and listeners in fields;
 * onCreate copies those fields into the layout's views, so setters called after the dialog has
 * been created do not change what is displayed. Either button runs its optional listener and then
 * dismisses the dialog, and touching outside does not close it.
 */
package com.lorleto.app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseDialog

/**
 * 从中间弹出的提示Dialog
 */
class AlertDialog(context: Context) : BaseDialog(context) {

    private var onLeftBtnClickListener: OnLeftBtnClickListener? = null
    private var onRightBtnClickListener: OnRightBtnClickListener? = null
    private var content: String = ""
    private var leftTxt = "取消"
    private var rightTxt = "确定"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_alert)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_left).text = leftTxt
        findViewById<TextView>(R.id.tv_right).text = rightTxt
        findViewById<TextView>(R.id.tv_content).text = content
        initEvent()
    }

    private fun initEvent(){
        // The listener runs before dismiss; if no listener was set, the button just closes the
        // dialog.
        findViewById<TextView>(R.id.tv_left).click {
            onLeftBtnClickListener?.onClick(it)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_right).click {
            onRightBtnClickListener?.onClick(it)
            dismiss()
        }
    }


    fun setOnLeftBtnClickListener(onLeftBtnClickListener: OnLeftBtnClickListener): AlertDialog {
        this.onLeftBtnClickListener = onLeftBtnClickListener
        return this
    }

    fun setOnRightBtnClickListener(onRightBtnClickListener: OnRightBtnClickListener): AlertDialog {
        this.onRightBtnClickListener = onRightBtnClickListener
        return this
    }

    fun setContent(content: String): AlertDialog {
        this.content = content
        return this
    }

    fun setLeftTxt(leftTxt: String): AlertDialog {
        this.leftTxt = leftTxt
        return this
    }

    fun setRightTxt(rightTxt: String): AlertDialog {
        this.rightTxt = rightTxt
        return this
    }

    interface OnRightBtnClickListener {
        fun onClick(v: View)
    }
    interface OnLeftBtnClickListener {
        fun onClick(v: View?)
    }
}
