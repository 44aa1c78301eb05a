/*
 * Gson bean of one store in a list: shop id, image path, name, brief and distance, the last kept
 * as the server's string.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class StoreBean(
    @SerializedName("shop_id")
    val shopId: Int = 0,
    @SerializedName("img")
    val img: String = "",
    @SerializedName("business_name")
    val businessName: String = "",
    @SerializedName("brief")
    val brief: String = "",
    @SerializedName("distance")
    val distance: String = ""
) : BaseBean()
