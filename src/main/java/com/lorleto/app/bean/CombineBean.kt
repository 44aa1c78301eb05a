/*
 * Gson bean of an answer holding a banner list and a category list; an absent list is empty rather
 * than null.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.lorleto.app.bean.shopindex.BannerBean
import com.google.gson.annotations.SerializedName

data class CombineBean(
    @SerializedName("banner")
    val banner: List<BannerBean> = emptyList(),
    @SerializedName("category")
    val category: List<CategoryBean> = emptyList()
) : BaseBean() {
    data class CategoryBean(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = ""
    ) : BaseBean()
}
