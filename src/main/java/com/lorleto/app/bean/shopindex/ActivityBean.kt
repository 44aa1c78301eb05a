/*
 * Gson bean of one shop-index activity; endTime is a Long read from end_time, 0 when absent, with
 * no unit set here.
 */
package com.lorleto.app.bean.shopindex

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class ActivityBean(
    @SerializedName("img")
    val img: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("badge")
    val badge: String = "",
    @SerializedName("brief")
    val brief: String = "",
    @SerializedName("end_time")
    val endTime: Long = 0
) : BaseBean()
