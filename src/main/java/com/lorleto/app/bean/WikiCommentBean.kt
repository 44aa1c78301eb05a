/*
 * Gson maps one JSON object into these fields, and the wiki key nests a whole WikiBean object.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class WikiCommentBean(
    @SerializedName("content")
    val content: String,
    @SerializedName("time")
    val time: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("wiki")
    val wiki: WikiBean
)
