/*
 * Gson fills TuanListBean from JSON: a mutable list of TuanListChildBean plus num and txt values.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class TuanListBean(
        @SerializedName("list")
        val list: MutableList<TuanListChildBean>,
        @SerializedName("num")
        val num: Int,
        @SerializedName("txt")
        val txt: String
)
