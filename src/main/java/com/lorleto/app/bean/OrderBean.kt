/*
 * Gson bean of one order as the server sends it: status code and description, consignee and
 * address, payment and shipping, amounts, and its goods lines. Every parameter has a default, so a
 * key missing from the JSON keeps its default, and goods is then empty rather than null.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * equals compares every field, the goods list included.
 */
data class OrderBean(
    @SerializedName("order_sn")
    val orderSn: String = "",
    @SerializedName("order_status_code")
    val orderStatusCode: String = "",
    @SerializedName("order_status_desc")
    val orderStatusDesc: String = "",
    @SerializedName("consignee")
    val consignee: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("address")
    val address: String = "",
    @SerializedName("pay_time")
    val payTime: String = "",
    @SerializedName("pay_name")
    val payName: String = "",
    @SerializedName("shipping_name")
    val shippingName: String = "",
    @SerializedName("order_amount")
    val orderAmount: String = "",
    @SerializedName("shipping_fee")
    val shippingFee: String = "",
    @SerializedName("total_amount")
    val totalAmount: String = "",
    @SerializedName("goods")
    val goods: List<GoodsBean> = emptyList(),
    @SerializedName("draw_btn")
    val drawBtn: Int = 0,
    @SerializedName("lot_id")
    val lotId: Int = 0
) : BaseBean() {
    /**
     * One goods line of the order, reached as OrderBean.GoodsBean; like the amounts above,
     * goodsPrice stays a string, so any sum needs parsing first.
     */
    data class GoodsBean(
        @SerializedName("og_id")
        val ogId: Int = 0,
        @SerializedName("img")
        val img: String = "",
        @SerializedName("goods_name")
        val goodsName: String = "",
        @SerializedName("spec_key_name")
        val specKeyName: String = "",
        @SerializedName("num")
        val num: Int = 0,
        @SerializedName("goods_price")
        val goodsPrice: String = ""
    ) : BaseBean()
}
