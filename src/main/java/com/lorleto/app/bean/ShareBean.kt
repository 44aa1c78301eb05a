/*
 * Gson maps JSON keys such as register_url onto these string properties.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Not a data class, so it has no generated equals or copy; only shareImg can be reassigned after
 * parsing.
 */
class ShareBean(
    @SerializedName("register_url")
    val registerUrl: String,
    @SerializedName("share_img")
    var shareImg: String,
    @SerializedName("user_code")
    val userCode: String,
    @SerializedName("user_img")
    val userImg: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("user_qrcode")
    val userQrcode: String)
