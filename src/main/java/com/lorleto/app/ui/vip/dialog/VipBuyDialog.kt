/*
 * Shows the dialog_vip_buy layout. Tapping its buy button opens GoodsDetailsActivity with an
 * UPDATE goods type and then closes the dialog.
 */
package com.lorleto.app.ui.vip.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseDialog
import com.lorleto.app.bean.type.GoodsType
import com.lorleto.app.ui.shop.goodsdetails.GoodsDetailsActivity

class VipBuyDialog(context: Context) : BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_buy)
        click(findViewById<TextView>(R.id.tv_buy)) {
            val bundle = Bundle()
            // The enum is sent as a Serializable extra under the key "type", so the receiving
            // screen has to read it back with that same key.
            bundle.putSerializable("type", GoodsType.UPDATE)
            context.startActivity(Intent(context, GoodsDetailsActivity::class.java).putExtras(bundle))
            // The dialog is dismissed only after the start request is sent, so it does not stay on
            // top when the user comes back.
            dismiss()
        }
    }
}
