/*
 * One entry of the data list in SucaiThreeResultBean, read by Gson from JSON.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * isQr arrives as an Int, not a Boolean.
 */
data class SucaiThreeBean(
    @SerializedName("content")
    val content: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_qr")
    val isQr: Int,
    @SerializedName("img")
    val img: String,
    @SerializedName("font_color")
    val fontColor: String
)
