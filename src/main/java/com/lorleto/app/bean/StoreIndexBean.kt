/*
 * Gson maps one JSON response into StoreIndexBean, holding banner entries, a list of stores and
 * the paging counters for that list.
 */
package com.lorleto.app.bean

import com.lorleto.app.bean.shopindex.BannerBean
import com.google.gson.annotations.SerializedName

/**
 * The JSON key data is renamed to stores here; Gson can still leave a non-null field null when its
 * key is missing.
 */
data class StoreIndexBean(
    @SerializedName("banner")
    val banner: List<BannerBean>,
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("data")
    val stores: List<StoreBean>,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("total")
    val total: Int
)
