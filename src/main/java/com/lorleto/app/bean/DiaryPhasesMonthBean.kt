/*
 * Gson fills one month entry of DiaryPhasesBean from JSON; child is List<Any>, so its items have
 * no declared type.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class DiaryPhasesMonthBean(
    @SerializedName("child")
    val child: List<Any>,
    @SerializedName("content")
    val content: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String
)
