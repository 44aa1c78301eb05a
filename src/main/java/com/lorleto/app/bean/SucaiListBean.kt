/*
 * Holds one id and name pair from the list in SucaiBean.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class SucaiListBean(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
