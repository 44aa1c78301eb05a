/*
 * Gson maps one warehouse record onto this bean, with order counts, a numeric type plus its
 * display name, and a time.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * orderResidueNum is a second count beside orderNum, and nothing here checks one against the
 * other.
 */
data class WarehouseBean(
    @SerializedName("order_num")
    val orderNum: Int,
    @SerializedName("order_residue_num")
    val orderResidueNum: Int,
    @SerializedName("remark")
    val remark: String,
    @SerializedName("time")
    val time: Long,
    @SerializedName("type")
    val type: Int,
    @SerializedName("type_name")
    val typeName: String,
    @SerializedName("user_name")
    val userName: String
)
