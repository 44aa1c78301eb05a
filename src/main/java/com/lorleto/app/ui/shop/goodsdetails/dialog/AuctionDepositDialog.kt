/*
 * Shows the fixed dialog_auction_desposit layout in a full-width, content-height window with a
 * transparent background. No view gets a listener here, so nothing inside the layout reacts to
 * taps.
 */
package com.lorleto.app.ui.shop.goodsdetails.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseDialog

/**
 * 拍卖保证金
 **/
class AuctionDepositDialog(context: Context) : BaseDialog(context) {
    override fun onStart() {
        super.onStart()
        window?.apply {
            // The transparent background leaves the layout to draw its own.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auction_desposit)

        initViews()
        initEvent()
    }


    private fun initViews() {

    }

    private fun initEvent() {

    }
}
