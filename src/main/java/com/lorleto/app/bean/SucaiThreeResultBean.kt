/*
 * Gson maps one paged response into this class, holding a page of SucaiThreeBean entries under
 * data, the paging counters, and the same user fields that SucaiBean carries.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * The backticks around data only quote the name in Kotlin.
 */
data class SucaiThreeResultBean(
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("data")
    val `data`: List<SucaiThreeBean>,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("register_url")
    val registerUrl: String,
    @SerializedName("total")
    val total: Int,
    @SerializedName("user_code")
    val userCode: String,
    @SerializedName("user_img")
    val userImg: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("user_qrcode")
    val userQrcode: String
)
