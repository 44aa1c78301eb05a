/*
 * Pairs an img string with a txt string, both read by Gson.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class MaskBean(
    @SerializedName("img")
    val img: String,
    @SerializedName("txt")
    val txt: String
)
