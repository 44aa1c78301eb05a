/*
 * Gson bean of one delivery address. Every parameter has a default, so Kotlin adds a no-arg
 * constructor, and a key missing from the JSON keeps its default; an explicit JSON null still sets
 * the field to null.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class AddressBean(
    @SerializedName("address_id")
    val addressId: Int = 0,
    @SerializedName("consignee")
    val consignee: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("address")
    val address: String = "",
    @SerializedName("address_com")
    val addressCom: String = "",
    @SerializedName("province")
    val province: Int = 0,
    @SerializedName("city")
    val city: Int = 0,
    @SerializedName("district")
    val district: Int = 0,
    @SerializedName("province_name")
    val provinceName: String = "",
    @SerializedName("city_name")
    val cityName: String = "",
    @SerializedName("district_name")
    val districtName: String = "",
    @SerializedName("is_default")
    val isDefault: Int = 0
) : BaseBean()
