/*
 * Gson model of an order record read from JSON. Each @SerializedName binds a snake_case key to a
 * camelCase property, and the data class supplies equals, hashCode and copy over all fields.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * With no no-argument constructor, Gson builds instances without running this constructor. A key
 * missing from the JSON therefore leaves its property at null or zero, despite the non-null types.
 * Prices stay as strings as received, and startTime is an Int while endTime is a Long.
 */
data class AssembleBean(
        @SerializedName("activity_id")
        val activityId: Int,
        @SerializedName("buy_num")
        val buyNum: Int,
        @SerializedName("cancel_btn")
        val cancelBtn: Int,
        @SerializedName("comment_btn")
        val commentBtn: Int,
        @SerializedName("cur_price")
        val curPrice: String,
        @SerializedName("draw_btn")
        val drawBtn: Int,
        @SerializedName("end_time")
        val endTime: Long,
        @SerializedName("goods")
        val goods: List<OrderBean.GoodsBean>,
        @SerializedName("group_id")
        val groupId: Int,
        @SerializedName("img")
        val img: String,
        @SerializedName("is_colonel")
        val isColonel: Int,
        @SerializedName("num")
        val num: Int,
        @SerializedName("order_sn")
        val orderSn: String,
        @SerializedName("order_status_code")
        val orderStatusCode: String,
        @SerializedName("order_status_desc")
        val orderStatusDesc: String,
        @SerializedName("pattern")
        val pattern: Int,
        @SerializedName("pay_btn")
        val payBtn: Int,
        @SerializedName("people")
        val people: Int,
        @SerializedName("price")
        val price: String,
        @SerializedName("receive_btn")
        val receiveBtn: Int,
        @SerializedName("return_btn")
        val returnBtn: Int,
        @SerializedName("shipping_btn")
        val shippingBtn: Int,
        @SerializedName("start_time")
        val startTime: Int,
        @SerializedName("status")
        val status: Int,
        @SerializedName("status_name")
        val statusName: String,
        @SerializedName("status_txt")
        val statusTxt: String,
        @SerializedName("txt")
        val txt: String
)
