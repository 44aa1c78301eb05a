/*
 * Gson fills SucaiTypeBean from the JSON keys img, material_key and title, and it also inherits
 * whatever BaseBean declares.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class SucaiTypeBean(
    @SerializedName("img")
    val img: String,
    @SerializedName("material_key")
    val materialKey: String,
    @SerializedName("title")
    val title: String
) : BaseBean()
