/*
 * Holds one diary entry decoded from JSON; time is an Int while diary_time is a Long, so Gson
 * rejects a time value beyond Int range.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class DiaryDateBean(
    @SerializedName("body")
    val body: String,
    @SerializedName("diary_id")
    val diaryId: Int,
    @SerializedName("diary_time")
    val diaryTime: Long,
    @SerializedName("diary_type_id")
    val diaryTypeId: Int,
    @SerializedName("img")
    val img: String,
    @SerializedName("time")
    val time: Int,
    @SerializedName("title")
    val title: String
)
