/*
 * Gson maps a lucky finish reply onto these fields, and each annotation sets the JSON key, as with
 * is_win feeding isWin.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class LuckyFinishBean(
    @SerializedName("img")
    val img: String,
    @SerializedName("is_win")
    val isWin: Int,
    @SerializedName("items_id")
    val itemsId: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("prize_cue_words")
    val prizeCueWords: String,
    @SerializedName("title")
    val title: String
)
