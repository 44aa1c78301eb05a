/*
 * Groups one spec's options, reading the JSON key "data" into child.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class SpecBean(
    @SerializedName("data")
    val child: List<SpecChildBean>,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_img")
    val isImg: Int,//是否有图
    @SerializedName("name")
    val name: String,
)
