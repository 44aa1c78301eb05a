/*
 * Describes the JSON that Gson maps into: a list of diary entries, a months object, next and pre
 * strings, a title and hint text.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class RiliBeanBean(
    @SerializedName("diarys")
    val diarys: List<Diary2Bean>,
    @SerializedName("months")
    val months: MonthsBean,
    @SerializedName("next")
    val next: String,
    @SerializedName("pre")
    val pre: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("hint_text")
    val hintText: String)
