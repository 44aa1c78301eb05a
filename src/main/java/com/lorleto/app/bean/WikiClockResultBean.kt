/*
 * Holds one JSON object decoded by Gson, each property bound to the snake_case key in its
 * SerializedName annotation. The list key nests an array that Gson decodes into WikiTabBean
 * entries by the same rules. Flags such as is_clock and type are typed as String, while counts and
 * ratio are Int.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields without running the Kotlin constructor's checks. A key missing from the
 * JSON therefore leaves a String null and an Int 0, despite the non-null types.
 */
data class WikiClockResultBean(
    @SerializedName("clock_id")
    val clockId: Int,
    @SerializedName("clock_time")
    val clockTime: String,
    @SerializedName("people_txt")
    val peopleTxt: String,
    @SerializedName("clock_txt")
    val clockTxt: String,
    @SerializedName("continuous")
    val continuous: Int,
    @SerializedName("continuous_txt")
    val continuousTxt: String,
    @SerializedName("img")
    val img: String,
    @SerializedName("is_clock")
    val isClock: String,
    @SerializedName("list")
    val list: List<WikiTabBean>,
    @SerializedName("motto_clock")
    val mottoClock: String,
    @SerializedName("motto_img")
    val mottoImg: String,
    @SerializedName("ratio")
    val ratio: Int,
    @SerializedName("ratio_txt")
    val ratioTxt: String,
    @SerializedName("register_url")
    val registerUrl: String,
    @SerializedName("time")
    val time: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("user_code")
    val userCode: String,
    @SerializedName("user_img")
    val userImg: String,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("user_qrcode")
    val userQrcode: String
)
