/*
 * Gson model for one card record, with each property reading the JSON key named in its
 * @SerializedName annotation.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson does not call this Kotlin constructor, so a missing JSON key can leave a non-nullable field
 * null.
 */
data class CardBean(
    @SerializedName("bank_code")
    val bankCode: String,
    @SerializedName("bank_img")
    val bankImg: String,
    @SerializedName("bank_name")
    val bankName: String,
    @SerializedName("bank_type")
    val bankType: String,
    @SerializedName("card_id")
    val cardId: Int,
    @SerializedName("card_no")
    val cardNo: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("suffix")
    val suffix: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("wuyong")
    val wuyong: String
)
