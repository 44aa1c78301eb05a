/*
 * Gson binds the img and img_url JSON keys to these two String fields.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

data class WikiImgBean(
    @SerializedName("img")
    val img: String,
    @SerializedName("img_url")
    val imgUrl: String
)
