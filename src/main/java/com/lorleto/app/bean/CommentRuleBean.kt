/*
 * Carries a titled block of content from JSON, with is_show kept as a raw Int.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class CommentRuleBean(
    @SerializedName("content")
    val content: String,
    @SerializedName("is_show")
    val isShow: Int,
    @SerializedName("title")
    val title: String
)
