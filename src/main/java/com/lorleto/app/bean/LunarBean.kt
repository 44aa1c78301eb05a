/*
 * Gson reads a lunar date reply into these fields: year, month and day come as integers, while
 * lunar day, lunar month, year name and zodiac stay strings.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class LunarBean(
    @SerializedName("day")
    val day: Int,
    @SerializedName("lunarday")
    val lunarday: String,
    @SerializedName("lunarmonth")
    val lunarmonth: String,
    @SerializedName("month")
    val month: Int,
    @SerializedName("year")
    val year: Int,
    @SerializedName("yearname")
    val yearname: String,
    @SerializedName("zodiac")
    val zodiac: String
)
