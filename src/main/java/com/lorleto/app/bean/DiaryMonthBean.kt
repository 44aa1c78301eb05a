/*
 * Gson fills one entry of a monthly diary list from JSON, matching each property to the snake_case
 * key in its SerializedName annotation.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Both diaryTime and time are Long, so JSON numbers beyond the Int range still fit.
 */
data class DiaryMonthBean(
    @SerializedName("body")
    val body: String,
    @SerializedName("count")
    val count: Int,
    @SerializedName("count_txt")
    val countTxt: String,
    @SerializedName("diary_id")
    val diaryId: Int,
    @SerializedName("diary_time")
    val diaryTime: Long,
    @SerializedName("diary_type_id")
    val diaryTypeId: Int,
    @SerializedName("time")
    val time: Long,
    @SerializedName("title")
    val title: String
)
