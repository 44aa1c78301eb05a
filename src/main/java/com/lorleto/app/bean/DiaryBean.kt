/*
 * Groups one response: a banner, a diary entry, a list of PlanBean items and a title, each nested
 * object decoded by Gson.
 */
package com.lorleto.app.bean

import com.lorleto.app.bean.shopindex.BannerBean
import com.google.gson.annotations.SerializedName

data class DiaryBean(
    @SerializedName("banner")
    val banner: BannerBean,
    @SerializedName("diary")
    val diary: DiaryDateBean,
    @SerializedName("list")
    val list: List<PlanBean>,
    @SerializedName("title")
    val title: String
)
