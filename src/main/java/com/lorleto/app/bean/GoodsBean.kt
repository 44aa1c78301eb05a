package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * 产品实体类
 */
data class GoodsBean(
        @SerializedName("brief")
        val brief: String,
        @SerializedName("goods_id")
        val goodsId: Int,
        @SerializedName("img")
        val img: String,
        @SerializedName("is_free_shipping")
        val isFreeShipping: Int,
        @SerializedName("market_price")//市场售价
        val marketPrice: String,
        @SerializedName("materials_price")//材料价格
        val materialsPrice: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("shop_price")//产品售价
        val shopPrice: String
)
