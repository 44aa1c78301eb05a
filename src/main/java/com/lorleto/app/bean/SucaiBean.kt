/*
 * Gson maps a JSON object into SucaiBean, holding a list of id and name entries plus the user's
 * code, image, name, QR code and register URL.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class SucaiBean(
    @SerializedName("list")
    val list: List<SucaiListBean>,
    @SerializedName("register_url")
    val registerUrl: String,
    @SerializedName("user_code")
    val userCode: String,
    @SerializedName("user_img")
    val userImg: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("user_qrcode")
    val userQrcode: String
)
