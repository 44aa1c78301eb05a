package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * @describe  物流信息
 */
data class OrderExpressBean(
        @SerializedName("express_no")
        val expressNo: String,
        @SerializedName("img")
        val img: String,
        @SerializedName("list")
        val list: List<OrderExpressChildBean>,
        @SerializedName("name")
        val name: String,
        @SerializedName("status_name")
        val statusName: String,
        @SerializedName("tel")
        val tel: String
)
