package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * @describe  物流
 */
data class OrderExpressChildBean(
        @SerializedName("scanType")
        val scanType: String,
        @SerializedName("time")
        val time: String,
        @SerializedName("txt")
        val txt: String
)
