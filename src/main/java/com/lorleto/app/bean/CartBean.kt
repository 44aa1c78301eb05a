/*
 * Gson bean of one cart line. goodsPrice stays the server's string, while goodsNumber and
 * isSelected are var, changeable in place after parsing.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class CartBean(
    @SerializedName("cart_id")
    val cartId: Int = 0,
    @SerializedName("goods_id")
    val goodsId: Int = 0,
    @SerializedName("goods_name")
    val goodsName: String = "",
    @SerializedName("goods_number")
    var goodsNumber: Int = 0,
    @SerializedName("goods_price")
    val goodsPrice: String = "",
    @SerializedName("img")
    val img: String = "",
    @SerializedName("spec_key_name")
    val specKeyName: String = "",
    @SerializedName("is_selected")
    var isSelected: Int = 0
) : BaseBean()
