/*
 * Pairs a date, given both as a string and as separate year, month and day Ints, with a diary id,
 * a color string and a nested LunarBean.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class Diary2Bean(
    @SerializedName("color")
    val color: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("day")
    val day: Int,
    @SerializedName("diary_id")
    val diaryId: Int,
    @SerializedName("lunar")
    val lunar: LunarBean,
    @SerializedName("month")
    val month: Int,
    @SerializedName("year")
    val year: Int
)
