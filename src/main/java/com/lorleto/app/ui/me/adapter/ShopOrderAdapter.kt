/*
 * Renders one shop order per row: status text, total price, a nested list of its goods and action
 * buttons shown or hidden by order status. Every bind builds a fresh ShopOrderGoodsAdapter and
 * layout manager for the nested list. Taps on a goods item are forwarded through onGoodsItemClick
 * with the order's row position and the goods position. Button taps go to this adapter's child
 * click listener.
 */
package com.lorleto.app.ui.me.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.bean.OrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShopOrderAdapter : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_list_shop_order) {

    /**
     * Set by the owner to receive goods taps; while it is null, goods taps do nothing.
     */
    var onGoodsItemClick: ((orderPos: Int,goodsPos: Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        // The status code is lowercased so the checks below also match mixed case, e.g. "WaitPay"
        // matches "waitpay".
        val statue = item.orderStatusCode.toLowerCase()
        helper.setText(R.id.tv_statue, item.orderStatusDesc)
        val adapter = ShopOrderGoodsAdapter().apply {
            setOnItemClickListener { baseAdapter, view, position ->
                onGoodsItemClick?.invoke(helper.adapterPosition,position)
            }
        }
        // When goods is null, the nested list stays empty.
        if (item.goods != null) adapter.addData(item.goods)
        helper.getView<RecyclerView>(R.id.list_order_goods).run {
            layoutManager = LinearLayoutManager(mContext)
            this.adapter = adapter
        }

        // setGone shows a view when its flag is true and sets it gone otherwise. tv_after_sale
        // shows for finish, waitccomment or waitsend, and tv_choujiang needs finish plus drawBtn
        // equal to 1.
        helper.setText(R.id.tv_price, "¥"+item.totalAmount)
                .setGone(R.id.tv_cancel_order, statue == "waitpay")
                .setGone(R.id.tv_pay, statue == "waitpay")
                .setGone(R.id.tv_order_logistics, statue == "waitreceive")
                .setGone(R.id.tv_confirm_receive,statue == "waitreceive")
                .setGone(R.id.tv_to_comment, statue == "waitccomment")
                .setGone(R.id.tv_choujiang,statue == "finish" && item.drawBtn == 1)
                .setGone(R.id.tv_contact_kefu,statue == "waitsend")
                .setGone(R.id.tv_after_sale, statue == "finish"||statue == "waitccomment" || statue == "waitsend")
                .addOnClickListener(R.id.tv_cancel_order)
                .addOnClickListener(R.id.tv_pay)
                .addOnClickListener(R.id.tv_order_logistics)
                .addOnClickListener(R.id.tv_confirm_receive)
                .addOnClickListener(R.id.tv_to_comment)
                .addOnClickListener(R.id.tv_choujiang)
                .addOnClickListener(R.id.tv_after_sale)
                .addOnClickListener(R.id.tv_contact_kefu)
    }
}
