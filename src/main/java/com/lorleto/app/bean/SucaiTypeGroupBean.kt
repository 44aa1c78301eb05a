package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * 素材相关
 */
data class SucaiTypeGroupBean(
        @SerializedName("list")
        val list: MutableList<SucaiTypeBean>,
        @SerializedName("title")
        val title: String
)
