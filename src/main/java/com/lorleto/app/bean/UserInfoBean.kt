/*
 * Gson bean of the user's profile. Birthday stays a string and sex is an int code; province, city
 * and district are ints, 0 when absent, with addressCom as text.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class UserInfoBean(
    @SerializedName("img")
    val img: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("address_com")
    val addressCom: String = "",
    @SerializedName("birthday")
    val birthday: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("sex")
    val sex: Int = 0,
    @SerializedName("province")
    val province: Int = 0,
    @SerializedName("city")
    val city: Int = 0,
    @SerializedName("district")
    val district: Int = 0
) : BaseBean()
