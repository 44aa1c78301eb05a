/*
 * Gson reads a diary page from JSON into a title, three DiaryItemBean slots and two PublicityBean
 * slots.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys publicity_1 and publicity_2 map to the properties publicity1 and publicity2.
 */
data class DiaryPagBean(
    @SerializedName("diary")
    val diary: DiaryItemBean,
    @SerializedName("future")
    val future: DiaryItemBean,
    @SerializedName("now")
    val now: DiaryItemBean,
    @SerializedName("publicity_1")
    val publicity1: PublicityBean,
    @SerializedName("publicity_2")
    val publicity2: PublicityBean,
    @SerializedName("title")
    val title: String
)
