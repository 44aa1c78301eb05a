/*
 * Gson fills these four fields from the JSON keys named in each annotation.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class LuckyBean(
    @SerializedName("color")
    val color: String,
    @SerializedName("img")
    val img: String,
    @SerializedName("items_id")
    val itemsId: Int,
    @SerializedName("title")
    val title: String
)
