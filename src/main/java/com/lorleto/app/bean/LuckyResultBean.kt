/*
 * Groups a list of LuckyBean entries with an integer type, both read by Gson.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class LuckyResultBean(
    @SerializedName("list")
    val list: List<LuckyBean>,
    @SerializedName("type")
    val type: Int
)
