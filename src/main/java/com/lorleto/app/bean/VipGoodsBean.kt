/*
 * Models one goods entry decoded by Gson, binding snake_case keys such as shop_price and sales_sum
 * to camelCase properties.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Prices and rebate are kept as strings while ids, counts and is_free_shipping are Ints, so any
 * arithmetic on prices needs an explicit conversion first.
 */
data class VipGoodsBean(
    @SerializedName("brief")
    val brief: String,
    @SerializedName("rebate")
    val rebate: String,
    @SerializedName("category_id")
    val categoryId: Int,
    @SerializedName("category_name")
    val categoryName: String,
    @SerializedName("click_count")
    val clickCount: Int,
    @SerializedName("goods_type")
    val goodsType: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("img")
    val img: String,
    @SerializedName("is_free_shipping")
    val isFreeShipping: Int,
    @SerializedName("market_price")
    val marketPrice: String,
    @SerializedName("materials_price")
    val materialsPrice: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("sales_sum")
    val salesSum: Int,
    @SerializedName("shop_price")
    val shopPrice: String
)
