/*
 * Holds one paged cart response decoded by Gson, where each annotation names the JSON key a
 * property is read from, and data carries that page's CartBean items.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class CartResultBean(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("cart_num")
    val cartNum: Int,
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("data")
    val data: ArrayList<CartBean>,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("num")
    val num: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("total")
    val total: Int,
    @SerializedName("txt")
    val txt: String
)
