/*
 * Bottom sheet for choosing a bid: tv_price1 and tv_price2 act as a two-way choice through their
 * selected state, and tv_price3 opens AuctionInputPriceDialog for a custom amount. The choice
 * lives only in the views' selected flags; nothing here reads it back or reports it.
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

/**
 * 选择出价
 **/
class AuctionDialog(context: Context) : BaseDialog(context) {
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
        setContentView(R.layout.dialog_auction)

        initViews()
        initEvent()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_price1).isSelected = true
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.tv_price1).setOnClickListener {
            it.isSelected = true
            // Each click selects its own view and clears the other, so tapping the option that is
            // already selected changes nothing.
            findViewById<TextView>(R.id.tv_price2).isSelected = false
        }

        findViewById<TextView>(R.id.tv_price2).setOnClickListener {
            it.isSelected = true
            findViewById<TextView>(R.id.tv_price1).isSelected = false
        }

        findViewById<TextView>(R.id.tv_price3).setOnClickListener {
            // Each tap creates a new input dialog and shows it on top, leaving this one open.
            AuctionInputPriceDialog(context).show()
        }
    }
}
