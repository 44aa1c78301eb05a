/*
 * Gson maps a JSON object onto these seven fields; only count is an integer, while count_txt and
 * tag_type are strings read from their own snake_case keys.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class MontPlanGloableBeanBean(
    @SerializedName("brief")
    val brief: String,
    @SerializedName("count")
    val count: Int,
    @SerializedName("count_txt")
    val countTxt: String,
    @SerializedName("tag")
    val tag: String,
    @SerializedName("tag_type")
    val tagType: String,
    @SerializedName("time_title")
    val timeTitle: String,
    @SerializedName("title")
    val title: String
)
