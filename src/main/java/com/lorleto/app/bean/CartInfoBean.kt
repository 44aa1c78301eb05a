/*
 * Gson model holding only the cart_number count from JSON.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class CartInfoBean(
    @SerializedName("cart_number")
    val cartNumber: Int
)
