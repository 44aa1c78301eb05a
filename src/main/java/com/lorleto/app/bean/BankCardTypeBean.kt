/*
 * Gson model for one bank entry, with each property bound to the snake_case JSON key in its
 * @SerializedName.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals and hashCode compare all six fields.
 */
data class BankCardTypeBean(
    @SerializedName("bank_code")
    val bankCode: String,
    @SerializedName("bank_id")
    val bankId: Int,
    @SerializedName("bank_img")
    val bankImg: String,
    @SerializedName("bank_name")
    val bankName: String,
    @SerializedName("bank_tel")
    val bankTel: String,
    @SerializedName("bank_url")
    val bankUrl: String
)
