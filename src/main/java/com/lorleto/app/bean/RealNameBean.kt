/*
 * Gson maps a flat record: a name, an ID card string, two image strings, two phone strings and an
 * integer certification flag.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is val, so an updated record needs copy().
 */
data class RealNameBean(
    @SerializedName("idcard")
    val idcard: String,
    @SerializedName("img_1")
    val img1: String,
    @SerializedName("img_2")
    val img2: String,
    @SerializedName("is_certification")
    val isCertification: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("phone1")
    val phone1: String
)
