/*
 * Describes one entry of the user's favourites list as Gson decodes it; both prices stay strings
 * as sent, so comparing or summing them first needs parsing.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class CollectGoodsBean(//我的收藏列表
    @SerializedName("collect_id")
    val collectId: Int,//收藏id
    @SerializedName("goods_brief")
    val goodsBrief: String,//商品简介
    @SerializedName("goods_id")
    val goodsId: Int,//商品id
    @SerializedName("goods_name")
    val goodsName: String,//商品名称
    @SerializedName("goods_price")
    val goodsPrice: String,//商品价格
    @SerializedName("img")
    val img: String,//商品图片
    @SerializedName("market_price")
    val marketPrice: String//商品市场价格
)
