/*
 * Holds one JSON record with an account, an image, a title, two URLs and an integer is_target
 * value, each bound to its key by @SerializedName.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class ServiceBean(
    @SerializedName("account")
    val account: String,
    @SerializedName("img")
    val img: String,
    @SerializedName("is_target")
    val isTarget: Int,
    @SerializedName("jump_url")
    val jumpUrl: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String)
