/*
 * Gson fills TuanBean from JSON pairing a banner list with a BasePageBean page of
 * AssembleGoodsBeanBean under tuan.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.bean.shopindex.BannerBean
import com.google.gson.annotations.SerializedName

data class TuanBean(
        @SerializedName("banner")
        val banner: List<BannerBean>,
        @SerializedName("tuan")
        val tuan: BasePageBean<AssembleGoodsBeanBean>
)
