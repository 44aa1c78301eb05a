/*
 * Gson bean of a block with an optional title and a goods list; title is null and data empty when
 * their keys are absent.
 */
package com.lorleto.app.bean.shopindex

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class Box2Bean(
    @SerializedName("title")
    val title: TitleBean? = null,
    @SerializedName("data")
    val data: List<GoodsBean> = emptyList()
) : BaseBean() {
    data class TitleBean(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("img")
        val img: String = "",
        @SerializedName("jump_id")
        val jumpId: String = ""
    ) : BaseBean()
}
