/*
 * Gson maps one message record into these fields; is_read and is_target arrive as integers rather
 * than booleans, and time stays a raw string.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class MessageBean(
    @SerializedName("body")
    val body: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_read")
    val isRead: Int,
    @SerializedName("is_target")
    val isTarget: Int,
    @SerializedName("time")
    val time: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String
)
