/*
 * Gson fills this from JSON: one GoodsBean under goods plus a GoodsBoxBean list under goods_box.
 */
package com.lorleto.app.bean

import com.lorleto.app.bean.shopindex.GoodsBean
import com.google.gson.annotations.SerializedName

data class FlashBean(
    @SerializedName("goods")
    val goods: GoodsBean,
    @SerializedName("goods_box")
    val goodsBox: List<GoodsBoxBean>
)
