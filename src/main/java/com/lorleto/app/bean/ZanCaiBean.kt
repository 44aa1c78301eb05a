/*
 * Gson maps the cai, count, is_cai, is_zan and zan JSON keys to Int fields. The is_ flags are kept
 * as Int, not Boolean, so they must be read as numbers.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class ZanCaiBean(
    @SerializedName("cai")
    val cai: Int,
    @SerializedName("count")
    val count: Int,
    @SerializedName("is_cai")
    val isCai: Int,
    @SerializedName("is_zan")
    val isZan: Int,
    @SerializedName("zan")
    val zan: Int
)
