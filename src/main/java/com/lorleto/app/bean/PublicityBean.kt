/*
 * Carries a title and content string pair that Gson maps from JSON.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class PublicityBean(
    @SerializedName("content")
    val content: String,
    @SerializedName("title")
    val title: String
)
