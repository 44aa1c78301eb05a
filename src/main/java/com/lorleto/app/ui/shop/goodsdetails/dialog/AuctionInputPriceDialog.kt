/*
 * Bottom sheet where a bid is typed on PwdKeyboardView: each key event edits tv_price directly,
 * appending input text and removing the last character on delete. The typed amount is held only as
 * the TextView's text; nothing in this class parses or returns it.
 */
package com.lorleto.app.ui.shop.goodsdetails.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseDialog
import com.lorleto.app.widget.PwdKeyboardView

/**
 * 输入出价
 **/
class AuctionInputPriceDialog(context: Context) : BaseDialog(context) {
    override fun onStart() {
        super.onStart()
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.ActionSheetDialogAnimation)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auction_input_price)

        initViews()
        initEvent()
    }


    private fun initViews() {

    }

    private fun initEvent() {
        findViewById<PwdKeyboardView>(R.id.pwd_keyboard).setOnKeyListener(object : PwdKeyboardView.OnKeyListener {
            override fun onInput(text: String) {
                // Input is appended exactly as the keyboard reports it, so "12" followed by "5"
                // shows "125".
                findViewById<TextView>(R.id.tv_price).append(text)
            }

            override fun onDelete() {
                val charSequence = findViewById<TextView>(R.id.tv_price).text.toString()
                // On an empty field delete does nothing and substring(0, -1) is never called;
                // otherwise "125" becomes "12".
                if (charSequence.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_price).text =
                        charSequence.substring(0, charSequence.length - 1)
                }
            }
        })
    }
}
