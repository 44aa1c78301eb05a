/*
 * Gson model for a cart selection summary; as a plain class, its equals compares instances by
 * identity.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

class CartChooseBean(
    @SerializedName("amount")
    val amount: Double, // 总价格
    @SerializedName("cart_num")
    val cartNum: Int, // 购物车数量
    @SerializedName("num")
    val num: Int, // 购物车选中数量
    @SerializedName("txt")
    val txt: String
)
