/*
 * Holds one wiki entry read from JSON by Gson.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Because time is a Long, numbers beyond the Int range still parse.
 */
data class WikiBean(
        @SerializedName("content")
        val content: String,
        @SerializedName("subtitle")
        val subtitle: String,
        @SerializedName("time")
        val time: Long,
        @SerializedName("title")
        val title: String
)
