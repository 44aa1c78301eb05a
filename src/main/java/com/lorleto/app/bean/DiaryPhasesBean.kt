/*
 * Gson fills this class from a paginated JSON response by the keys in @SerializedName, giving a
 * page of LogBean entries, month entries, a title and paging counts.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class DiaryPhasesBean(
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("data")
    val `data`: List<LogBean>,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("month")
    val month: List<DiaryPhasesMonthBean>,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("total")
    val total: Int
)
