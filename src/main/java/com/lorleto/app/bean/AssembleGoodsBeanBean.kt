/*
 * Holds one goods record decoded from JSON by Gson, with each property bound to its snake_case key
 * by SerializedName.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these properties by reflection, so a key missing from the JSON leaves its property
 * null despite the non-null type; prices stay strings, and priceLadder elements arrive as Gson's
 * generic maps, numbers or strings.
 */
data class AssembleGoodsBeanBean(

    @SerializedName("activity_id") val activityId: Int,
    @SerializedName("astrict_num") val astrictNum: Int,
    @SerializedName("brief") val brief: String,
    @SerializedName("goods_id") val goodsId: Int,
    @SerializedName("goods_name") val goodsName: String,
    @SerializedName("img") val img: String,
    @SerializedName("is_postage") val isPostage: Int,
    @SerializedName("market_price") val marketPrice: String,
    @SerializedName("pattern") val pattern: Int,
    @SerializedName("people") val people: Int,
    @SerializedName("people_txt") val peopleTxt: String,
    @SerializedName("price") val price: String,
    @SerializedName("price_ladder") val priceLadder: List<Any>,
    @SerializedName("sales_sum") val salesSum: Int,
    @SerializedName("sales_sum_txt") val salesSumTxt: String,
    @SerializedName("rebate") val rebate: String,
    @SerializedName("title") val title: String)
