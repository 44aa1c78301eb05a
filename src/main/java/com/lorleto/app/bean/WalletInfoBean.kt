/*
 * One wallet record parsed by Gson, where money is text but moneyType is a number.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * time is a Long, and nothing here fixes its unit, so callers must match what the server sends.
 */
data class WalletInfoBean(
    @SerializedName("desc")
    val desc: String,
    @SerializedName("money")
    val money: String,
    @SerializedName("money_type")
    val moneyType: Int,
    @SerializedName("time")
    val time: Long,
    @SerializedName("txt")
    val txt: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("user_money")
    val userMoney: String
)
