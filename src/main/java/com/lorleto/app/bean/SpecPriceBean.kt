/*
 * Gson bean of a spec's image, name, price and number; price stays a string, and number is an int
 * defaulting to 0.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class SpecPriceBean(
    @SerializedName("img")
    val img: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("price")
    val price: String = "",
    @SerializedName("number")
    val number: Int = 0
) : BaseBean()
