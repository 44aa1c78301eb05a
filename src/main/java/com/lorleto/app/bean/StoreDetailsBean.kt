/*
 * Gson bean of a store's details. Latitude and longitude come as strings and must be parsed to
 * numbers before use as coordinates; imgs is a list of image paths, empty when absent; shopCollect
 * is an int from the server.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class StoreDetailsBean(
    @SerializedName("shop_name")
    val shopName: String = "",
    @SerializedName("brief")
    val brief: String = "",
    @SerializedName("address_com")
    val addressCom: String = "",
    @SerializedName("address")
    val address: String = "",
    @SerializedName("contact_number")
    val contactNumber: String = "",
    @SerializedName("latitude")
    val latitude: String = "",
    @SerializedName("longitude")
    val longitude: String = "",
    @SerializedName("imgs")
    val imgs: List<String> = emptyList(),
    @SerializedName("shop_collect")
    val shopCollect: Int = 0
) : BaseBean()
