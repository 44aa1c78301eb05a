/*
 * Gson model for one banner entry, subclassing BaseBean and mapping eight JSON keys to properties.
 */
package com.lorleto.app.bean.shopindex

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * The generated equals, hashCode and copy use only these eight constructor properties, not
 * anything inherited from BaseBean.
 */
data class BannerBean(
    @SerializedName("badge")
    val badge: String,
    @SerializedName("banner_id")
    val bannerId: Int,
    @SerializedName("img")
    val img: String,
    @SerializedName("is_target")
    val isTarget: Int,
    @SerializedName("jump_id")
    val jumpId: String,
    @SerializedName("jump_url")
    val jumpUrl: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("url")
    val url: String
) : BaseBean()
