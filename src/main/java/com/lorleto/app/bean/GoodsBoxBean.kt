/*
 * Holds status, title, title tag and text strings read from JSON by Gson, and extends BaseBean.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys fix the JSON names, so these properties can be renamed without breaking
 * parsing.
 */
data class GoodsBoxBean(
    @SerializedName("status")
    val status: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("title_tag")
    val titleTag: String,
    @SerializedName("txt")
    val txt: String
) : BaseBean()
