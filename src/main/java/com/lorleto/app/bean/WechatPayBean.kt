/*
 * Holds a set of signed payment parameters read from JSON by Gson.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Because package is a hard keyword in Kotlin, that property is named packageX while its
 * annotation keeps the JSON key.
 */
data class WechatPayBean(
        @SerializedName("appid")
        val appid: String,
        @SerializedName("noncestr")
        val noncestr: String,
        @SerializedName("package")
        val packageX: String,
        @SerializedName("partnerid")
        val partnerid: String,
        @SerializedName("prepayid")
        val prepayid: String,
        @SerializedName("sign")
        val sign: String,
        @SerializedName("timestamp")
        val timestamp: String
)
