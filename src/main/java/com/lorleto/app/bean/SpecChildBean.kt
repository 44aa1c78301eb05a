package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * isSel has no JSON key, so it is local selection state only and starts false.
 */
data class SpecChildBean(
    @SerializedName("id")
    val id: Int,
    @SerializedName("img")
    val img: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("spec_id")
    val specId: Int,
    var isSel: Boolean = false
)
