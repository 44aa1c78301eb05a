package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * @describe  系统公告的bean
 */
data class NoticeBean(
        @SerializedName("body_url")
        val bodyUrl: String,
        @SerializedName("content")
        val content: String,
        @SerializedName("notice_id")
        val noticeId: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("type")
        val type: Int
)
