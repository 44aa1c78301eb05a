/*
 * Describes a goods item to be reviewed, as Gson decodes it from the JSON keys named in the
 * annotations.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Its three prices arrive as strings and free shipping as an Int flag, so callers parse them
 * before use.
 */
data class CommentGoodsBean( //评价商品
    @SerializedName("brief")
    val brief: String,//商品简介
    @SerializedName("goods_id")
    val goodsId: Int,//商品id
    @SerializedName("img")
    val img: String,//商品图片
    @SerializedName("is_free_shipping")
    val isFreeShipping: Int,//是否免运费
    @SerializedName("market_price")
    val marketPrice: String,//市场价格
    @SerializedName("materials_price")
    val materialsPrice: String,//材料价格
    @SerializedName("name")
    val name: String,//商品名称
    @SerializedName("shop_price")
    val shopPrice: String,//商品价格
    @SerializedName("spec_key")
    val specKey: String,//商品规格key
    @SerializedName("spec_key_name")
    val specKeyName: String//商品规格名称
)
