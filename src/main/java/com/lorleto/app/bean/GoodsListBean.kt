/*
 * Maps one goods list entry from JSON through Gson SerializedName keys into a data class that also
 * extends BaseBean, so it carries whatever BaseBean defines.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * Prices and goods_number are String, so numeric text arrives unparsed; is_selected and
 * is_free_shipping stay Int.
 */
data class GoodsListBean(
    @SerializedName("cart_id")
    val cartId: Int,
    @SerializedName("goods_brief")
    val goodsBrief: String,
    @SerializedName("goods_id")
    val goodsId: Int,
    @SerializedName("goods_name")
    val goodsName: String,
    @SerializedName("goods_number")
    val goodsNumber: String,
    @SerializedName("goods_price")
    val goodsPrice: String,
    @SerializedName("img")
    val img: String,
    @SerializedName("is_free_shipping")
    val isFreeShipping: Int,
    @SerializedName("is_selected")
    val isSelected: Int,
    @SerializedName("market_price")
    val marketPrice: String,
    @SerializedName("materials_price")
    val materialsPrice: String,
    @SerializedName("spec_key")
    val specKey: String,
    @SerializedName("spec_key_name")
    val specKeyName: String
) : BaseBean()
