/*
 * Gson fills one diary entry from JSON, matching each property to the snake_case key in its
 * SerializedName annotation.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Here diaryTypeId is read as a String, while the other diary beans read it as an Int.
 */
data class DiaryItemBean(
    @SerializedName("brief")
    val brief: String,
    @SerializedName("button")
    val button: String,
    @SerializedName("diary_id")
    val diaryId: Int,
    @SerializedName("diary_type_id")
    val diaryTypeId: String,
    @SerializedName("img")
    val img: String,
    @SerializedName("title")
    val title: String
)
