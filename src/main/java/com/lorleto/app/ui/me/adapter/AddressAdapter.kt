/*
 * Binds each AddressBean to one address row: consignee, phone and address text, plus a default
 * marker. The marker's label and selected state follow isDefault. The use button is visible only
 * when the adapter was built with isChooser true. Five child views are registered so the host
 * handles use, default, edit and delete taps through the child click listener.
 */
package com.lorleto.app.ui.me.adapter

import android.widget.ImageView
import android.widget.TextView

import com.lorleto.app.R
import com.lorleto.app.bean.AddressBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * AddressAdapter
 */
class AddressAdapter(val isChooser: Boolean) :
    BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_list_address) {
    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.setText(R.id.tv_name, item.consignee)
        helper.setText(R.id.tv_phone, item.phone)
        helper.setText(R.id.tv_address_des, item.address)
        helper.setVisible(R.id.tv_to_use, isChooser)
        // Only a value of 1 counts as default; 0 or any other code shows the set-as-default label
        // instead.
        if (item.isDefault == 1) {
            helper.setText(R.id.tv_default, "默认地址")
        } else {
            helper.setText(R.id.tv_default, "设为默认")
        }

        val iv_default: ImageView = helper.getView(R.id.iv_default)
        iv_default.setSelected(item.isDefault == 1)
        val tv_default: TextView = helper.getView(R.id.tv_default)
        tv_default.setSelected(item.isDefault == 1)

        // tv_default and iv_default are both registered, so a tap on either the label or the icon
        // reaches the listener, each under its own view id.
        helper.addOnClickListener(R.id.tv_to_use);
        helper.addOnClickListener(R.id.tv_default);
        helper.addOnClickListener(R.id.iv_default);
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.tv_delete);
    }

}
