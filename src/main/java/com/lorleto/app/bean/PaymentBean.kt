/*
 * Gson bean of one payment method: code, name, image path and an int isSelected flag from the
 * server.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class PaymentBean(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("img")
    val img: String = "",
    @SerializedName("is_selected")
    val isSelected: Int = 0
) : BaseBean()
