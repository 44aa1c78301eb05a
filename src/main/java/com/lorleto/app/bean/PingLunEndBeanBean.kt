/*
 * Holds one lot identifier, which Gson reads from the JSON key lot_id.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class PingLunEndBeanBean(
    @SerializedName("lot_id")
    val lotId: Int
)
