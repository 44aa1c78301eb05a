/*
 * Gson reads one page of monthly diary entries from JSON. The data list holds the DiaryMonthBean
 * items, and currentPage, lastPage, perPage and total carry the paging figures.
 */
package com.lorleto.app.bean

import com.lorleto.app.bean.shopindex.BannerBean
import com.google.gson.annotations.SerializedName

/**
 * The banner, mask and title come in the same response as the page of entries.
 */
data class DiaryMonthListBean(
    @SerializedName("banner")
    val banner: BannerBean,
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("data")
    val data: List<DiaryMonthBean>,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("mask")
    val mask: MaskBean,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("total")
    val total: Int
)
