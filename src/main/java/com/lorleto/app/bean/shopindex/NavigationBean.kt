/*
 * Gson bean of one navigation entry: image path, name, jump URL and jump id, all strings
 * defaulting to empty.
 */
package com.lorleto.app.bean.shopindex

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class NavigationBean(
    @SerializedName("img")
    val img: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("jump_url")
    val jumpUrl: String = "",
    @SerializedName("jump_id")
    val jumpId: String = ""
) : BaseBean()
