/*
 * Gson maps one diary JSON object into this BaseBean subclass.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * body is filled from the JSON key brief, because only the annotation decides the key.
 */
data class LogBean(
    @SerializedName("brief")
    val body: String,
    @SerializedName("diary_id")
    val diaryId: Int,
    @SerializedName("diary_time")
    val diaryTime: Int,
    @SerializedName("img")
    val img: String,
    @SerializedName("time")
    val time: Long,
    @SerializedName("title")
    val title: String
) : BaseBean()
