/*
 * Gson fills TuanListChildBean from one JSON object, binding each property to the snake_case key
 * named in its annotation.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Both price fields are kept as strings, and user_imgs and user_names arrive as one string each
 * rather than as lists.
 */
data class TuanListChildBean(
    @SerializedName("activity_id")
    val activityId: Int,
    @SerializedName("buy_num")
    val buyNum: Int,
    @SerializedName("cur_price")
    val curPrice: String,
    @SerializedName("g_mark")
    val gMark: String,
    @SerializedName("group_id")
    val groupId: Int,
    @SerializedName("num")
    val num: Int,
    @SerializedName("pattern")
    val pattern: Int,
    @SerializedName("people")
    val people: Int,
    @SerializedName("price")
    val price: String,
    @SerializedName("txt")
    val txt: String,
    @SerializedName("user_imgs")
    val userImgs: String,
    @SerializedName("user_names")
    val userNames: String
)
