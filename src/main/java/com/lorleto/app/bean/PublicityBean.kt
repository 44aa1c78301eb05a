package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Properties are private, so callers read content and title only through these getters.
 */
data class PublicityBean(
    @SerializedName("content")
    private val content: String,
    @SerializedName("title")
    private val title: String
) {
    fun getContent(): String {
        return content
    }

    fun getTitle(): String {
        return title
    }
}
