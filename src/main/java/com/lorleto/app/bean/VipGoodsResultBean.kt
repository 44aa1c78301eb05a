/*
 * Gson maps a paged JSON response onto this bean: one page of goods together with its paging
 * counters and list title.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON key data arrives as goods, and the other keys map onto camelCase names.
 */
data class VipGoodsResultBean(
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("data")
    val goods: List<VipGoodsBean>,
    @SerializedName("img")
    val img: String,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("total")
    val total: Int
)
