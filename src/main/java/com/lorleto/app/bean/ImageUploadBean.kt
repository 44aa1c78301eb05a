/*
 * Gson maps the img and img_url keys into these properties.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Defaults on every parameter give it a no-argument constructor.
 */
data class ImageUploadBean(
    @SerializedName("img")
    var img: String = "",
    @SerializedName("img_url")
    var imgUrl: String = ""
)
